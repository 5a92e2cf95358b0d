/*
 * Shows the current agent's system notifications in a list. onCreate fetches them from the server
 * with the session id, and LoadDataTask stores them in the local database through
 * ErpMessageUtil.addMesage. It then reloads the HOUSE and CUSTOMER messages for the agent, or on
 * an empty response or exception reloads the local copy alone. After the list is shown, readNotify
 * keeps the highest notification id in TinyDb and, once per id, reports it to the server through
 * doReadNotify. Long-pressing a row deletes it in the background, tapping its detail area opens
 * the house or customer detail screen, and finish writes the local message data back.
 */
package com.valtavan.erp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.Dao;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.ErpMessageUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErpSystemNotificationActivity extends TopBaseActivity {

    /**
     * While this stays null, getTopTitle falls back to the fixed default title.
     */
    private String title = null;
    private ListView listView;
    /**
     * Created on the first requestMsg call and reused on retries; LoadDataTask and DelDataTask
     * draw their layouts on it, so they rely on requestMsg having run first.
     */
    private AutoLoading box;
    private ErpMessageAdapter adapter;
    /**
     * Set in onCreate before requestMsg; it scopes every database query and every TinyDb key used
     * here.
     */
    private String agentId;
    private View emptyView;

    @Override
    public String getTopTitle() {
        return title != null ? title : "系统通知";
    }

    /**
     * The agent id and the two message types match those that loadData uses, so the update covers
     * the same rows that were shown.
     */
    @Override
    public void finish() {
        //activity关闭时，更新本地消息数据
        ErpMessageUtil.updateData(getHelper(), agentId, "HOUSE", "CUSTOMER");
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_message_list);

        // Must run before requestMsg, because requestMsg wraps listView in the AutoLoading box and
        // listView is assigned here.
        initViews();

        agentId = PortUtil.getAgentId(this);
        //请求服务端数据
        requestMsg();

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_message);
        emptyView = findViewById(R.id.ll_empty_view);
        adapter = new ErpMessageAdapter(getApplicationContext(), R.layout.item_system_message);
        listView.setAdapter(adapter);
        // Returning true consumes the long press so no item click follows it; the final position
        // is handed to DelDataTask as the row to delete.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog menuDialog = new AlertDialog.Builder(ErpSystemNotificationActivity.this)
                        .setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        new DelDataTask(position).execute();
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }).create();
                menuDialog.show();
                return true;
            }
        });
    }

    private void refreshEmptyView(List<ModelWrapper.ErpMessageItem> result) {

        // A null list and an empty list are treated alike: both show the empty view.
        if (null == result || result.size() <= 0) {
            //暂无消息
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 转换成消息id列表
     */
    private List<Integer> covertIntArray(List<ModelWrapper.ErpMessageItem> list) {
        // Keeps the list order, one id per item; items with notifyId 5, 9 and 7 give [5, 9, 7].
        List<Integer> retList = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            retList.add(list.get(i).notifyId);
        }
        return retList;
    }

    /**
     * 将未读取的消息标记为已读取
     */
    private void readNotify() {
        //找出最大消息id
        List<Integer> idArray = covertIntArray(adapter.getmObjects());
        // For ids [5, 9, 7] this yields 9.
        int maxId = Collections.max(idArray);

        String key = ErpMessageUtil.genMaxReadNotifyKey(agentId);
        int oldMaxId = MyApplication.getInstance().getTinyDb().getInt(key, 0);
        // Keeps the stored maximum from going down: with 12 stored and a list maximum of 9, maxId
        // becomes 12 and 12 is written back.
        maxId = maxId < oldMaxId ? oldMaxId : maxId;
        MyApplication.getInstance().getTinyDb().putInt(key, maxId);


        //检查该最大消息id是否已上传到服务端
        boolean uploaded = MyApplication.getInstance().getTinyDb()
                .getBoolean(ErpMessageUtil.genNeedUploadMsgMaxKey(agentId, maxId), false);
        // The flag is keyed by both agent and id, so each new maximum is uploaded until one
        // request succeeds; a failed upload leaves the flag false, and the next list load tries
        // again.
        if (!uploaded) {
            //发送请求给服务端，上传最大消息id
            doReadNotify(maxId);
        }

    }

    /**
     * 读取本地的数据
     */
    public List<ModelWrapper.ErpMessageItem> genLocalErpMsgList() {
        ErpMessageUtil.loadData(getHelper(), agentId, "HOUSE", "CUSTOMER");
        return ErpMessageUtil.loadData(getHelper(), agentId, "HOUSE", "CUSTOMER");
    }

    /**
     * 保存服务端数据到本地并重新读取
     */
    public List<ModelWrapper.ErpMessageItem> genServerErpMsgList(List<ModelWrapper.ErpMessageItem> serverList) {
        // If a SQLException stops the loop, items added before it stay stored, and the local list
        // is still reloaded below.
        try {
            Dao<ModelWrapper.ErpMessageItem, String> dao = getHelper().getErpMessageDao();
            for (ModelWrapper.ErpMessageItem item : serverList) {
                ErpMessageUtil.addMesage(dao, item, agentId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returns the full local list after the merge rather than serverList, so stored messages
        // that the server did not resend are shown as well.
        return ErpMessageUtil.loadData(getHelper(), agentId, "HOUSE", "CUSTOMER");
    }

    private void requestMsg() {
        // Both branches show the loading layout; only the first call has to create the box around
        // listView.
        if (box == null) {
            box = new AutoLoading(this, listView);
            box.showLoadingLayout();
        } else {
            box.showLoadingLayout();
        }

        QFBaseVolleryRequset<List<ModelWrapper.ErpMessageItem>> request = new QFBaseVolleryRequset<List<ModelWrapper.ErpMessageItem>>(this,
                0, ip + ERPUrls.get_MobileNotify) {
            @Override
            protected void onParseError() {
                // With the network off, the button opens the system settings; with it on, the
                // button retries by calling requestMsg again, which reuses the same box.
                if (!Utils.isNetworkAvailable(self)) {
                    box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                    box.setExceptionButtonText("点击设置");
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.gotoSetupMethod(ErpSystemNotificationActivity.this.self);
                        }
                    });
                    box.showExceptionLayout();
                } else {
                    box.setEmptyData("网络异常，请重试", R.drawable.im_no_data, true);
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            protected void onNormalResult(PortReturnResult<List<ModelWrapper.ErpMessageItem>> data) {
                // A non-empty server list is saved and then reloaded; a null or empty one goes
                // straight to the local cache.
                if (data.getData() != null && data.getData().size() > 0) {
                    new LoadDataTask(data.getData()).execute();
                } else {
                    new LoadDataTask(null).execute();
                }

            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<List<ModelWrapper.ErpMessageItem>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sessionId", sessionId);
                return params;
            }

            // An exception shows no error here; the cached messages load instead, and if there are
            // none, LoadDataTask picks the network-off or no-messages layout.
            @Override
            protected void handleException(Exception exception) {
                //读取本地的数据
                new LoadDataTask(null).execute();
            }


        };
        request.execute();
    }

    private void doReadNotify(final int maxId) {
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(this,
                0, ip + ERPUrls.read_MobileNotifys) {
            // Errors are ignored, so the uploaded flag stays false and the next readNotify sends
            // the id again.
            @Override
            protected void showErrorReason(String message) {
                // 暂不做处理
            }

            @Override
            public void onNormalResult(PortReturnResult<String> data) {
                // 1.发送消息已读广播
                Intent intent = new Intent();
                // The broadcast is sent before the uploaded flag is written, on every successful
                // report.
                intent.setAction("com.android.qfangjoin.msgRead");
                sendBroadcast(intent);

                // 2.上报成功，标记该最大消息id已上传
                MyApplication.getInstance().getTinyDb()
                        .putBoolean(ErpMessageUtil.genNeedUploadMsgMaxKey(agentId, maxId), true);
                MyLogger.getLogger().i("上传最大消息id " + maxId + "成功");
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sessionId", sessionId);
                Map<String, Object> maps = new HashMap<>();
                // With maxId 12, the request carries sessionId plus params set to the JSON text
                // {"notifyId":"12"}.
                maps.put("notifyId", String.valueOf(maxId));
                params.put("params", new Gson().toJson(maps));
                return params;
            }
        };
        request.execute();
    }

    /**
     * Database reads and writes run in doInBackground; box and adapter are touched only in
     * onPostExecute, on the main thread.
     */
    class LoadDataTask extends AsyncTask<Void, Void, List<ModelWrapper.ErpMessageItem>> {

        List<ModelWrapper.ErpMessageItem> serverList;

        public LoadDataTask(List<ModelWrapper.ErpMessageItem> serverList) {
            this.serverList = serverList;
        }

        @Override
        protected List<ModelWrapper.ErpMessageItem> doInBackground(Void... params) {
            // A non-null serverList means the server returned data to merge; null means the local
            // cache alone is read.
            return serverList != null ? genServerErpMsgList(serverList) : genLocalErpMsgList();
        }

        @Override
        protected void onPostExecute(List<ModelWrapper.ErpMessageItem> result) {
            // A non-empty result hides the loading and exception layouts; an empty one chooses its
            // message by whether the network is available.
            if (result != null && result.size() > 0) {
                box.hideAll();
            } else {
                if (!Utils.isNetworkAvailable(self)) {
                    box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                    box.setExceptionButtonText("点击设置");
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.gotoSetupMethod(ErpSystemNotificationActivity.this.self);
                        }
                    });
                    box.showExceptionLayout();
                } else {
                    box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
                    box.showExceptionLayout();
                }
            }
            // The adapter always receives the result, and readNotify runs only when the result has
            // items.
            adapter.setmObjects(result);
            if (result.size() != 0)
                readNotify();
        }
    }

    /**
     * 删除信息的操作
     */
    class DelDataTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Index of the row in the adapter at the moment of the long press.
         */
        int position;

        public DelDataTask(int position) {
            this.position = position;
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            // Deletes by messageId, not notifyId, and returns whether ErpMessageUtil reports
            // success.
            return ErpMessageUtil.deleteData(getHelper(), adapter.getmObjects().get(position).messageId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                ToastHelper.ToastSht("删除成功", getApplicationContext());
                // The row is removed from the adapter only after the database delete succeeds;
                // removing the last row switches to the no-messages layout.
                adapter.remove(adapter.getItem(position));

                if (adapter.getCount() == 0) {
                    box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
                    box.showExceptionLayout();
                }
            } else {
                ToastHelper.ToastSht("删除失败", getApplicationContext());
            }

        }
    }

    /**
     * Binds ErpMessageItem fields into row views, reusing recycled rows through a ViewHolder
     * stored as the view tag.
     */
    class ErpMessageAdapter extends CustomerListAdapter<ModelWrapper.ErpMessageItem> {

        public ErpMessageAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflation and the four lookups run only for new rows; recycled rows get their
                // holder back from the tag.
                convertView = mInflater.inflate(R.layout.item_system_message, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_msg_title);
                holder.messageText = (TextView) convertView.findViewById(R.id.tv_msg_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_msg_date);
                holder.rlDetail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ModelWrapper.ErpMessageItem item = (ModelWrapper.ErpMessageItem) getItem(position);
            holder.titleText.setText(item.tittle);

            // fflag 0 colors the title with color_34 and any other value with color_80.
            if (item.fflag == 0) {
                holder.titleText.setTextColor(getResources().getColor(R.color.color_34));
            } else {
                holder.titleText.setTextColor(getResources().getColor(R.color.color_80));
            }
            holder.messageText.setText(item.msg);
            // createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as an interval
            // text by DateTimeUtils.getInterval.
            holder.dateText.setText(DateTimeUtils.getInterval(
                    DateTimeUtils.covertStr2Date(item.createTime, "yyyy-MM-dd HH:mm:ss", true), false));

            // The listener is replaced on every bind, so a recycled row opens the item it
            // currently shows and not an earlier one.
            final ModelWrapper.ErpMessageItem tempItem = item;
            holder.rlDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // HOUSE opens HouseDetail and CUSTOMER opens CustomerDetail; any other mType
                    // makes the tap do nothing.
                    if ("HOUSE".equals(tempItem.mType)) {
                        // 描述： 房源
                        Intent intentHouseDetail = new Intent(ErpSystemNotificationActivity.this, HouseDetail.class);
                        intentHouseDetail.putExtra(Extras.STRING_KEY, tempItem.houseId);
                        // HouseState.valueOf requires houseState to match an enum constant name
                        // exactly, or it throws IllegalArgumentException; the same state goes
                        // under two extras keys.
                        intentHouseDetail.putExtra(Extras.HOUSE_STATE, HouseState.valueOf(tempItem.houseState));
                        intentHouseDetail.putExtra(Extras.ENUM_KEY, HouseState.valueOf(tempItem.houseState));
                        intentHouseDetail.putExtra("isFromNotification", true);
                        startActivity(intentHouseDetail);
                    } else if ("CUSTOMER".equals(tempItem.mType)) {
                        // 描述： 客源
                        Intent intent = new Intent(ErpSystemNotificationActivity.this, CustomerDetail.class);
                        // The customer detail screen receives only the customerId, under the same
                        // STRING_KEY that the house branch uses for houseId.
                        intent.putExtra(Extras.STRING_KEY, tempItem.customerId);
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }

    }


    /**
     * Caches the four views of one row so getView skips repeated findViewById calls.
     */
    class ViewHolder {
        TextView titleText;
        TextView messageText;
        TextView dateText;
        RelativeLayout rlDetail;
    }
}
