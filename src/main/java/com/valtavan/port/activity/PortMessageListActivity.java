/*
 * Shows the port message list for the current agent. onCreate reads the title and agent id, then
 * requestMsg asks the server for notifications newer than the highest read id kept in TinyDb.
 * Server items, or null on error or an empty reply, go to LoadDataTask, which saves any server
 * items to the local store and reloads the local list in the background, then fills the adapter. A
 * non-empty list triggers readNotify, which records the highest notifyId and uploads it once. A
 * long press deletes a row through DelDataTask, and finish passes the agent id to
 * PortMessageUtil.updateData.
 */
package com.valtavan.port.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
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
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortMessageUtil;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortMessageListActivity extends TopBaseActivity {

    private ListView listView;
    private MessageAdapter adapter;
    private View emptyView;
    private String title = null;
    /**
     * Loading and exception overlay placed over listView; requestMsg creates it on its first call
     * and reuses it on retries, and both async tasks rely on it existing.
     */
    private AutoLoading box;
    /**
     * Set in onCreate before requestMsg; it scopes the local message rows, the TinyDb key for the
     * highest read id and the per-id upload flag keys.
     */
    private String agentId;

    /**
     * Values for the appType request parameter; both requests in this class send APP_TYPE_JM.
     */
    public static final String APP_TYPE_DK = "PKTDK";
    public static final String APP_TYPE_JM = "PKTJM";


    /**
     * Compared with a message's basetype in onItemClick; MSG_LEVELCHANGE is instead compared with
     * mtype in getView to show the help link.
     */
    public static final String MSG_PORTCITY_BTYPE = "PORTCITY_MSG";//无法开通城市
    public static final String MSG_ACTIVE_BTYPE = "ACTIVE_MSG";//活动
    public static final String MSG_LEVELCHANGE = "LEVELCHANGE";//成长值提升
    public static final String MSG_ROOMDOWN = "ROOMDOWN";//上下线消息

    public static final String MSG_SFFLY = "SFFLY";//顺丰飞 出账 服务 开通

    @Override
    public String getTopTitle() {
        // Falls back to the default text while title is null, for example when the intent carries
        // no "title" extra.
        return title != null ? title : "示例网端口消息提醒";
    }

    @Override
    public void finish() {
        // Runs on every finish() call, before the superclass closes the activity.
        PortMessageUtil.updateData(getHelper(), agentId);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_message_list);
        initViews();
        // The views must exist before requestMsg, which anchors AutoLoading on listView. title and
        // agentId must also be set first, since saved items copy title as parentTitle and
        // genParams builds its key from agentId.
        title = (String) getIntent().getSerializableExtra("title");
        agentId = PortUtil.getAgentId(this);
        requestMsg();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_message);
        emptyView = findViewById(R.id.ll_empty_view);
        adapter = new MessageAdapter(getApplicationContext(), R.layout.item_message_row);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a message whose basetype equals MSG_PORTCITY_BTYPE reacts to a tap by
                // opening the port center; any other tap does nothing.
                ModelWrapper.MessageItem message = (ModelWrapper.MessageItem) adapter.getItem(position);
                String baseType = message.basetype;
                if (MSG_PORTCITY_BTYPE.equals(baseType)) {
                    Intent intent = new Intent(PortMessageListActivity.this, PortCenterActivityNew.class);
                    startActivity(intent);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
                // A one-item menu; choosing it deletes the row at the long-pressed position in the
                // background.
                new AlertDialog.Builder(PortMessageListActivity.this).setItems(new CharSequence[]{"删除"}
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                new DelDataTask(position).execute();
                            }
                        }).create().show();
                // Returning true consumes the long press, so the ordinary item click does not fire
                // as well.
                return true;
            }
        });
    }


    /**
     * Shows emptyView when the list is null or empty, and hides it otherwise.
     */
    private void refreshEmptyView(List<ModelWrapper.MessageItem> result) {
        if (result != null && result.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Collects each message's notifyId in list order; an empty list gives an empty result.
     */
    private List<Integer> covertIntArray(List<ModelWrapper.MessageItem> list) {
        List<Integer> retList = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            retList.add(list.get(i).notifyId);
        }
        return retList;
    }


    /**
     * Called only for a non-empty adapter list, because Collections.max throws on an empty one.
     * The stored highest read id never goes down: with loaded ids {3, 7} and a stored 9 it stays
     * 9, and with a stored 5 it becomes 7. The id is then uploaded once, guarded by a flag keyed
     * on agent and id.
     */
    private void readNotify() {
        List<Integer> idArray = covertIntArray(adapter.getmObjects());
        int maxId = Collections.max(idArray);
        String key = PortMessageUtil.genMaxReadNotifyKey(agentId);
        int oldMaxId = MyApplication.getInstance().getTinyDb().getInt(key, 0);
        if (maxId < oldMaxId) {
            maxId = oldMaxId;
        }
        MyApplication.getInstance().getTinyDb().putInt(key, maxId);
        // doReadNotify sets this flag only after a successful upload, so a failed upload is
        // retried on the next load with the same highest id.
        boolean needUpload = MyApplication.getInstance().getTinyDb().getBoolean(PortMessageUtil.genNeedUploadMsgMaxKey(agentId, maxId), false);
        if (!needUpload) {//还没上传过
            doReadNotify(maxId);
        }
    }


    //查询本地消息列表
    public List<ModelWrapper.MessageItem> genLocalPortMsgList() {
        List<ModelWrapper.MessageItem> localMsgList = PortMessageUtil.loadData(getHelper(), agentId);
        return localMsgList;
    }

    //保存服务器返回的消息，并返回本地消息列表
    public List<ModelWrapper.MessageItem> genServerPortMsgList(List<ModelWrapper.MessageItem> serverList) {
        try {
            Dao<ModelWrapper.MessageItem, String> dao = getHelper().getMessageDao();
            for (ModelWrapper.MessageItem item : serverList) {
                // Each server item is stamped with the current screen title before it is saved.
                item.parentTitle = title;
                PortMessageUtil.addMesage(dao, item, agentId);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return PortMessageUtil.loadData(getHelper(), agentId);
    }

    /**
     * position comes from the help view's tag set in getView. The page opens with that item's
     * howToUpgrade as "url" and hideUpgrade set to true.
     */
    public void gotoUpgradeNotes(Integer position) {
        Intent gotoUpgradeNotesIntent = new Intent(this, UpgradeNotesActivity.class);
        gotoUpgradeNotesIntent.putExtra("hideUpgrade", true);
        gotoUpgradeNotesIntent.putExtra("url", ((ModelWrapper.MessageItem) adapter.getItem(position)).howToUpgrade);
        startActivity(gotoUpgradeNotesIntent);

    }


    /**
     * Holds a row's four TextViews in the row view's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView titleText;
        TextView messageText;
        TextView dateText;
        TextView helpText;
    }

    class MessageAdapter extends CustomerListAdapter<ModelWrapper.MessageItem> {

        public MessageAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is passed in; otherwise the cached
            // holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_message_row, null);
                holder.titleText = (TextView) convertView
                        .findViewById(R.id.tv_msg_title);
                holder.messageText = (TextView) convertView.findViewById(R.id.tv_msg_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_msg_date);
                holder.helpText = (TextView) convertView.findViewById(R.id.tv_msg_help);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rewritten on every bind, so the help click reads the row's current position and not
            // the position the recycled view was first built for.
            holder.helpText.setTag(position);
            ModelWrapper.MessageItem item = (ModelWrapper.MessageItem) getItem(position);
            holder.titleText.setText(item.title);
            // An fflag of 0 gives the title color_34 and any other value gives color_80. Both
            // branches set a color, so a recycled row never keeps the previous row's color.
            if (item.fflag == 0) {
                holder.titleText.setTextColor(getResources().getColor(R.color.color_34));
            } else {
                holder.titleText.setTextColor(getResources().getColor(R.color.color_80));
            }
            // The help link is visible only for messages whose mtype is MSG_LEVELCHANGE.
            holder.helpText.setVisibility(TextUtils.equals(item.mtype, MSG_LEVELCHANGE) ? View.VISIBLE : View.GONE);
            holder.messageText.setText(item.msg);
            // The "yyyy-MM-dd HH:mm:ss" time string is parsed to a date, then shown as the
            // interval from DateTimeUtils.getInterval.
            holder.dateText.setText(DateTimeUtils.getInterval(DateTimeUtils.covertStr2Date(item.time,
                    "yyyy-MM-dd HH:mm:ss", true), false));
            holder.helpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoUpgradeNotes((Integer) v.getTag());
                }
            });
            return convertView;
        }
    }

    /**
     * Shows the loading layout and sends GET_NEW_NOTIFY. An exception or an empty reply falls back
     * to the local list through LoadDataTask(null). Only a parse error shows an error page, with
     * either a settings link or a retry button.
     */
    private void requestMsg() {
        if (box == null) {
            box = new AutoLoading(this, listView);
            box.showLoadingLayout();
        } else {
            box.showLoadingLayout();
        }
        QFBaseVolleryRequset<List<ModelWrapper.MessageItem>> messageRequset =
                new QFBaseVolleryRequset<List<ModelWrapper.MessageItem>>(this, 0, portIp + PortUrls.GET_NEW_NOTIFY) {

                    @Override
                    protected void handleException(Exception e) {
                        // On a request exception, the saved local messages are still shown.
                        new LoadDataTask(null).execute();
                    }

                    @Override
                    protected void onParseError() {
                        // With no network the button opens system settings; otherwise it calls
                        // requestMsg again, which reuses the same box.
                        if (!Utils.isNetworkAvailable(self)) {
                            box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                            box.setExceptionButtonText("点击设置");
                            box.setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Utils.gotoSetupMethod(self);
                                }
                            });
                            box.showExceptionLayout();
                        } else {
                            box.setEmptyData("网络异常，请重试", R.drawable.im_no_data, true);
                            box.setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only a click on exception_button retries.
                                    switch (view.getId()) {
                                        case R.id.exception_button:
                                            requestMsg();
                                            break;
                                    }
                                }
                            });
                            box.showExceptionLayout();
                        }


                    }

                    @Override
                    protected void onNormalResult(PortReturnResult<List<ModelWrapper.MessageItem>> result) {
                        // A null or empty server list is handled like a failure: only the local
                        // list is loaded.
                        if (result.getResult() != null && result.getResult().size() > 0) {
                            new LoadDataTask(result.getResult()).execute();
                        } else {
                            new LoadDataTask(null).execute();

                        }
                    }


                    @Override
                    public Type getParseType() {
                        // The TypeToken keeps the generic List element type, so the response is
                        // parsed into MessageItem objects.
                        return new TypeToken<PortReturnResult<List<ModelWrapper.MessageItem>>>() {
                        }.getType();
                    }

                    @Override
                    public Map<String, String> genParams() {
                        Map<String, String> params = new HashMap<>();
                        // Sends the highest read notify id stored for this agent, or "0" when none
                        // is stored; a stored 7 is sent as "7".
                        String lastNotifyId = String.valueOf(MyApplication.getInstance().getTinyDb()
                                .getInt(PortMessageUtil.genMaxReadNotifyKey(agentId), 0));
                        params.put("notifyId", lastNotifyId);
                        params.put("appType", APP_TYPE_JM);
                        return params;
                    }


                };
        messageRequset.execute();
    }

    /*
    标记某一条消息已读
     */
    private void doReadNotify(final int maxId) {
        // Reports maxId as read. On success it broadcasts the msgRead action and sets the upload
        // flag for this agent and id, which stops readNotify from sending the same id again.
        QFBaseVolleryRequset<String> readNotifyRequest = new QFBaseVolleryRequset<String>(this, 0, portIp + PortUrls.READ_NOTIFY) {
            @Override
            public void onNormalResult(PortReturnResult<String> result) {
                Intent intent = new Intent();
                intent.setAction("com.android.qfangjoin.msgRead");
                sendBroadcast(intent);
                MyApplication.getInstance().getTinyDb().
                        putBoolean(PortMessageUtil.genNeedUploadMsgMaxKey(agentId, maxId), true);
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
                params.put("notifyId", String.valueOf(maxId));
                params.put("appType", APP_TYPE_JM);
                return params;
            }
        };
        readNotifyRequest.execute();
    }


    /**
     * Chooses between saving server data and reading local data in doInBackground, then updates
     * the overlay and the adapter on the main thread.
     */
    class LoadDataTask extends AsyncTask<Void, Void, List<ModelWrapper.MessageItem>> {

        List<ModelWrapper.MessageItem> serverList = null;


        @Override
        protected List<ModelWrapper.MessageItem> doInBackground(Void... voids) {
            // A null serverList means the server gave nothing usable, so only the local list is
            // read.
            if (serverList != null) {
                return genServerPortMsgList(serverList);
            } else {
                return genLocalPortMsgList();
            }


        }

        public LoadDataTask(List<ModelWrapper.MessageItem> serverList) {
            this.serverList = serverList;
        }

        @Override
        protected void onPostExecute(List<ModelWrapper.MessageItem> result) {
            // Any rows hide the overlay. With none, the overlay shows the settings prompt when
            // there is no network, or "no messages" otherwise.
            if (result != null && result.size() > 0) {
                box.hideAll();
            } else {
                if (!Utils.isNetworkAvailable(self)) {
                    box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                    box.setExceptionButtonText("点击设置");
                    box.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.gotoSetupMethod(self);
                        }
                    });
                    box.showExceptionLayout();
                } else {
                    box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
                    box.showExceptionLayout();
                }

            }
            // The adapter is filled before readNotify, because readNotify reads its ids from the
            // adapter's list.
            adapter.setmObjects(result);
            if (result.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                readNotify();
            }
        }
    }


    /**
     * Holds the position chosen in the long-press menu. It deletes that message by messageId in
     * the background and removes the row only on success.
     */
    class DelDataTask extends AsyncTask<Void, Void, Boolean> {


        int position = 0;

        public DelDataTask(int position) {
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The messageId is looked up at the stored position when the task runs.
            return PortMessageUtil.deleteData(getHelper(), adapter.getmObjects().get(position).messageId);

        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                ToastHelper.ToastSht("删除成功", getApplicationContext());
                // The row is removed from the adapter only after the store reports success, so a
                // failed delete leaves the list unchanged.
                adapter.remove(adapter.getItem(position));
                // 列表删空后才显示空数据提示
                if (adapter.getCount() == 0) {
                    box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
                    box.showExceptionLayout();
                }
            } else {
                ToastHelper.ToastSht("删除失败", getApplicationContext());
            }
        }
    }
}
