/*
 * Shows the agent's daily house reports as a list of histogram rows, fetching them from the server
 * and falling back to a local database cache. onCreate builds the list, then requestMsg sends a
 * request whose success, empty and failure paths all end in LoadDataTask. With server items the
 * task stores them through ErpMessageUtil and reloads the cache; otherwise it only reads the
 * cache, and onPostExecute fills the adapter and sets the AutoLoading overlay. When rows exist,
 * readNotify keeps the highest notifyId in TinyDb, and doReadNotify reports it to the server once
 * per id, so the box overlay and agentId are shared across request callbacks and the task.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ErpMessageUtil;
import com.valtavan.erp.widget.HistogramView;
import com.valtavan.port.model.ModelWrapper.ErpMessageItem;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每日盘源报告 操作界面
 */
public class HouseReportListActivity extends BaseActivity {

    private ListView mLvHousePort;
    private HouseReportAdapter adapter;
    private LayoutInflater inflater;
    //网络异常处理
    private AutoLoading box;
    /**
     * 销售员Id
     */
    private String agentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_report_list);

        initView();
        initData();
        agentId = PortUtil.getAgentId(this);
    }

    private void initView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("每日盘源报告");
        mLvHousePort = (ListView) findViewById(R.id.lv_house_report);
        adapter = new HouseReportAdapter(getApplicationContext(), R.layout.item_house_port);
        mLvHousePort.setAdapter(adapter);
    }

    private void initData() {
        //把数据取回来
        requestMsg();
        mLvHousePort.setAdapter(adapter);
    }

    private void requestMsg() {
        // The overlay is built on the first call and reused, so a retry from the exception button
        // shows loading on the same overlay instead of stacking a new one.
        if (box == null) {
            box = new AutoLoading(this, mLvHousePort);
            box.showLoadingLayout();
        } else {
            box.showLoadingLayout();
        }

        QFBaseVolleryRequset<List<ErpMessageItem>> request = new QFBaseVolleryRequset<List<ErpMessageItem>>(this, 0, ip + ERPUrls.get_MobileNotify) {
            @Override
            protected void handleException(Exception ex) {
                // 请求异常时加载本地缓存
                new LoadDataTask(null).execute();
            }

            @Override
            protected void onParseError() {
                // With the network off, the button opens the phone settings; otherwise it re-runs
                // requestMsg, which puts the overlay back into its loading state.
                if (!Utils.isNetworkAvailable(self)) {
                    box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                    box.setExceptionButtonText("点击设置");
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.gotoSetupMethod(self);
                        }
                    });
                    box.showExceptionLayout();
                } else {
                    box.setEmptyData("网络异常，请重试", R.drawable.im_no_data, true);
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the exception button retries; any other view routed to this
                            // listener is ignored.
                            switch (v.getId()) {
                                case R.id.exception_button:
                                    requestMsg();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    box.showExceptionLayout();
                }
            }

            @Override
            protected void onNormalResult(PortReturnResult<List<ErpMessageItem>> data) {

                // A null or empty server list is handled like a failure, so the cached reports are
                // shown instead of being replaced by nothing.
                if (data.getData() != null && data.getData().size() > 0) {
                    new LoadDataTask(data.getData()).execute();
                } else {
                    new LoadDataTask(null).execute();
                }
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<List<ErpMessageItem>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<>();
                // The same "DAILYHOUSEREPORT" type string is used for the cache queries and for
                // the read acknowledgement, tying all three to one message kind.
                maps.put("mType", "DAILYHOUSEREPORT");

                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        request.execute();
    }

    /**
     * 加载本地数据
     * 负责断网情况时
     */
    public List<ErpMessageItem> genLocalReportMsgList() {

        // Reads the stored reports of this message type for the current agent; this path is used
        // whenever no server items arrived.
        return ErpMessageUtil.loadData(getHelper(), agentId, "DAILYHOUSEREPORT");
    }

    /**
     * 处理服务器端返回的数据
     */
    public List<ErpMessageItem> genServerReportMsgList(List<ErpMessageItem> serverList) {

        // Each server item is stored under agentId; an SQLException stops the loop, but the cache
        // is still reloaded below, so any items saved before the error still appear.
        try {
            Dao<ErpMessageItem, String> dao = getHelper().getErpMessageDao();
            for (ErpMessageItem item : serverList) {

                ErpMessageUtil.addMesage(dao, item, agentId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return ErpMessageUtil.loadData(getHelper(), agentId, "DAILYHOUSEREPORT");
    }


    /**
     * 异步加载数据
     */
    class LoadDataTask extends AsyncTask<Void, Void, List<ErpMessageItem>> {

        List<ErpMessageItem> serverList;

        public LoadDataTask(List<ErpMessageItem> serverList) {
            this.serverList = serverList;
        }

        @Override
        protected List<ErpMessageItem> doInBackground(Void... voids) {


            // Runs off the main thread because both paths touch the database; a non-null list
            // means fresh server data to store first.
            return serverList != null ? genServerReportMsgList(serverList) : genLocalReportMsgList();

        }

        @Override
        protected void onPostExecute(List<ErpMessageItem> result) {

            // A null or empty result keeps the overlay visible, with a settings button when
            // offline or a plain empty message otherwise.
            if (result != null && result.size() > 0) {
                box.hideAll();
            } else {
                if (!Utils.isNetworkAvailable(self)) {
                    box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                    box.setExceptionButtonText("点击设置");
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.gotoSetupMethod(self);
                        }
                    });
                    box.showExceptionLayout();
                } else {
                    box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
                    box.showExceptionLayout();

                }
            }

            adapter.setmObjects(result);


            // 读取消息，以免积压。
            if(result.size() != 0){
                readNotify();
            }

        }
    }

    /**
     * 读取消息,更新SharePreference ，以免发送大量的消息  MaxNotifyId
     */
    private void readNotify() {

        // The adapter's items are the source of ids, so this must run after setmObjects has been
        // given the new result.
        List<Integer> idArray = covertIntArray(adapter.getmObjects());
        int maxId = Collections.max(idArray);
        // 本地
        String key = ErpMessageUtil.genReportMaxReadNotifyKey(agentId);
        // The stored value only ever grows: with ids 12, 15, 9 and a stored 20, 20 is kept; with a
        // stored 10, 15 is saved.
        int oldMaxId = MyApplication.getInstance().getTinyDb().getInt(key, 0);
        // 取最大值
        if (maxId < oldMaxId) {
            maxId = oldMaxId;
        }

        MyApplication.getInstance().getTinyDb().putInt(key, maxId);

        // 是否有上传过该最大ID的消息
        boolean uploaded = MyApplication.getInstance().getTinyDb().getBoolean(ErpMessageUtil.genReportNeedUploadMsgMaxKey(agentId, maxId), false);
        // 服务器是否标记
        if (!uploaded) {
            doReadNotify(maxId);
        }

    }

    private List<Integer> covertIntArray(List<ErpMessageItem> list) {
        List<Integer> retList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Each item's notifyId goes through Integer.valueOf, so a notifyId that cannot be read
            // as an integer throws here.
            retList.add(Integer.valueOf(list.get(i).notifyId));
        }
        return retList;
    }

    private void doReadNotify(final int maxId) {
        // Error reasons are swallowed by the empty override, so a failed acknowledgement is silent
        // and leaves the uploaded flag unset.
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(this, 0, ip + ERPUrls.read_MobileNotifys) {

            @Override
            protected void showErrorReason(String reason) {

            }

            @Override
            public void onNormalResult(PortReturnResult<String> data) {

                Intent intent = new Intent();
                // The broadcast tells other components listening for this action that messages
                // were read.
                intent.setAction("com.android.qfangjoin.msgRead");
                sendBroadcast(intent);

                // 标记此消息ID是已经上传过的
                MyApplication.getInstance().getTinyDb().putBoolean(ErpMessageUtil.genReportNeedUploadMsgMaxKey(agentId, maxId), true);
                MyLogger.getLogger().i("上传最大消息id " + maxId + "成功");


            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                // The body is built by hand: sessionId plus "params" as a JSON string, for example
                // {"mType":"DAILYHOUSEREPORT","notifyId":"15"}.
                Map<String, String> params = new HashMap<>();
                params.put("sessionId", self.sessionId);
                Map<String, Object> maps = new HashMap<>();
                maps.put("mType", "DAILYHOUSEREPORT");
                maps.put("notifyId", String.valueOf(maxId));
                params.put("params", new Gson().toJson(maps));
                return params;
            }
        };
        request.execute();

    }

    /**
     * Each row shows the report title, its creation time and a histogram of the comma-separated
     * daily counts.
     */
    private class HouseReportAdapter extends CustomerListAdapter<ErpMessageItem> {

        public HouseReportAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Views are inflated only for fresh rows; recycled rows reuse the ViewHolder stored in
            // the tag, which is why every field is reset below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_house_port, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_date);
                holder.hvHouse = (HistogramView) convertView.findViewById(R.id.hv_house);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ErpMessageItem item = (ErpMessageItem) getItem(position);
            // The title and time are set only when present, and cleared otherwise, so a recycled
            // row does not keep the previous item's text.
            if (item != null) {
                if (!TextUtils.isEmpty(item.tittle)) {
                    holder.tvTitle.setText(item.tittle);
                } else {
                    holder.tvTitle.setText("");
                }
                // createTime is parsed as a long timestamp and shown as "MM月dd日 HH:mm"; a
                // non-numeric value throws NumberFormatException.
                if (!TextUtils.isEmpty(item.createTime)) {
                    holder.tvTime.setText(DateTimeUtils.toDateAndTime(Long.parseLong(item.createTime), "MM月dd日 HH:mm"));
                } else {
                    holder.tvTime.setText("");
                }

                // 逗号分隔的各项数量
                if (!TextUtils.isEmpty(item.dailyReportCount)) {
                    // For example "3,0,5,2" becomes {3, 0, 5, 2}; any part that is not an integer
                    // throws, and an empty string falls back to four zeros.
                    String[] tempDailyReportCount = item.dailyReportCount.split(",");
                    int[] dailyReportCount = new int[tempDailyReportCount.length];
                    for (int i = 0; i < tempDailyReportCount.length; i++) {
                        dailyReportCount[i] = Integer.parseInt(tempDailyReportCount[i]);
                    }
                    holder.hvHouse.setCount(dailyReportCount);
                } else {
                    holder.hvHouse.setCount(new int[]{0, 0, 0, 0});
                }

            }

            final ErpMessageItem finalItem = item;
            // The click reads createTime from the item outside the null check above, so the item
            // must be non-null here.
            final String time = finalItem.createTime;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(HouseReportListActivity.this, TodayHouseReportActivity.class);
                    // The detail screen gets the date that DateTimeUtils.checkOption derives from
                    // createTime with "pre", formatted as yyyy-MM-dd, in the "time" extra.
                    String lastDay = DateTimeUtils.checkOption("pre", Long.parseLong(time), "yyyy-MM-dd");
                    intent.putExtra("time", lastDay);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            HistogramView hvHouse;
            TextView tvTime;
        }
    }


}
