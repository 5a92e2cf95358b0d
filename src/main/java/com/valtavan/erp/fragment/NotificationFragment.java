/*
 * Shows a message list that merges locally stored chat conversations with four system rows: a
 * system notice, a daily listing report, a to-do row and a port notice. initConversation clears
 * the shared msgList and mIMAdapter, rebuilds the four placeholder rows, and starts a strict
 * callback chain. The chain reads local conversations, then the ERP notice, then the report, then
 * the to-do item, then the port notice, and each stage starts the next from its own completion
 * callback. Only the last stage to run binds the adapter and chooses between the list and an empty
 * or error layout. Two broadcast receivers and visibility changes restart the chain, and tapping a
 * row opens a screen chosen by the row's type.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.activity.CommonWebActivity;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.IMConvAdapter;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.activity.ErpSystemNotificationActivity;
import com.valtavan.erp.activity.HouseReportListActivity;
import com.valtavan.erp.activity.SystemNotificationActivity;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.SystemNotification;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.util.ErpMessageUtil;
import com.valtavan.erp.widget.DragListView;
import com.valtavan.im.activity.IMChatActivity;
import com.valtavan.im.db.ConversationSqlManager;
import com.valtavan.im.model.IMConversation;
import com.valtavan.im.util.EmoticonUtil;
import com.valtavan.port.activity.PortMessageListActivity;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortMessageUtil;
import com.valtavan.port.util.PortUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the pull-to-refresh listener so a pull on lvResult reloads the whole chain with the
 * refresh status.
 */
public class NotificationFragment extends Fragment implements DragListView.OnRefreshLoadingMoreListener {
    LinearLayout llEmpty;
    /**
     * Placeholder rows rebuilt on every load; the load stages copy date, text and unread count
     * into them and add them to msgList, so the item click handler can route on their types.
     */
    IMConversation systemErpDefault, systemPortDefault, systemTodoDefault, systemReportDefault;
    DragListView lvResult;
    /**
     * List shared by all load stages; initConversation sets it to null, and any stage that finds
     * it null creates it together with a new adapter.
     */
    ArrayList<IMConversation> msgList;
    IMConvAdapter mIMAdapter;
    private AutoLoading box;
    /**
     * Set in onAttach. Each instance of this fragment holds its own host activity.
     */
    BaseActivity mActivity;
    InternalReceiver internalReceiver;
    MessageReadReceiver msgReceiver;
    /**
     * Static, so every instance shares the same preferences handle; it is assigned in onCreate and
     * written in onHiddenChanged.
     */
    static SharedPreferences spCache;
    /**
     * Last successful server payloads for the ERP and report counts; they are stored only when the
     * server reports success with data.
     */
    ModelWrapper.ErpNotification erpImConversation,reportImConversation;


    public static Fragment newInstance() {
        Fragment fragment = new NotificationFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spCache = mActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        registerReceiver();

    }

    @Override
    public void onDestroy() {

        mActivity.getApplicationContext().unregisterReceiver(internalReceiver);
        mActivity.getApplicationContext().unregisterReceiver(msgReceiver);

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, null);
        view.findViewById(R.id.btnBack).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tvTopTitle)).setText("消息");
        // Opens a web page screen, passing the page address and a localized title in the parameter
        // map.
        view.findViewById(R.id.ll_online_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Serializable> parms = new HashMap<String, Serializable>();
                parms.put(Extras.STRING_KEY, "http://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2");
                parms.put(Extras.STRING_KEY1, getActivity().getString(R.string.online_service));
                SystemUtil.gotoActivity(mActivity, CommonWebActivity.class, false,
                        parms);
            }
        });
        llEmpty = (LinearLayout) view.findViewById(R.id.list_empty);
        lvResult = (DragListView) view.findViewById(R.id.lvResult);
        lvResult.setOnRefreshListener(this);

        // Routes by conversation type: 2 opens the system notices, 5 the house reports, 3 the
        // to-do list, and 4 the port messages with the row's contact as title. Any other type is
        // treated as a chat and passes the row id as VoipId.
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                IMConversation vSession = (IMConversation) parent.getItemAtPosition(position);

                if (vSession != null) {
                    Intent intent = new Intent();
                    if (vSession.getType() == 2) {
                        intent.setClass(mActivity, ErpSystemNotificationActivity.class);
                    } else if (vSession.getType() == 5) {
                        intent.setClass(mActivity, HouseReportListActivity.class);
                    } else if (vSession.getType() == 3) {
                        intent.setClass(mActivity, SystemNotificationActivity.class);
                    } else if (vSession.getType() == 4) {
                        intent.putExtra("basetype",
                                "PORTCITY_MSG");
                        intent.putExtra("title", vSession.getContact());
                        intent.setClass(mActivity, PortMessageListActivity.class);
                    } else {
                        intent.setClass(mActivity, IMChatActivity.class);
                        intent.putExtra("VoipId", vSession.getId());
                    }
                    mActivity.startActivity(intent);
                }
            }
        });
        // Only rows of type 1 get a delete dialog and consume the long press; every other type
        // returns false and lets the press fall through.
        lvResult.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView parent, View view,
                                           int position, long id) {
                boolean ret = false;
                final IMConversation vSession = (IMConversation) parent.getItemAtPosition(position);
                if (vSession.getType() == 1) {
                    new AlertDialog.Builder(mActivity).setItems(
                            new CharSequence[]{"删除"},
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    // Deletion runs off the UI thread; DelSessionTask removes the
                                    // row from the adapter only if the database delete succeeds.
                                    new DelSessionTask(vSession).execute();

                                }
                            }).create().show();
                    ret = true;
                }
                return ret;
            }
        });
        lvResult.setFootViewVisible(null);

        // Emoji support is initialised before the first load starts.
        EmoticonUtil.initEmoji();
        initConversation(LoadStatus.LoadDefault);
        return view;

    }

    /**
     * Listens for two IM broadcasts, a new message received and a conversation changed, plus a
     * message-read broadcast; each of them triggers a full reload.
     */
    protected final void registerReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.valtavan.agent.INTENT_IM_RECIVE");
        intentfilter.addAction("com.valtavan.agent.INTENT_IM_CHANAGED");
        internalReceiver = new InternalReceiver();
        mActivity.getApplicationContext().registerReceiver(internalReceiver, intentfilter);

        IntentFilter msgReadIntentfilter = new IntentFilter();
        msgReadIntentfilter.addAction("com.android.qfangjoin.msgRead");
        msgReceiver = new MessageReadReceiver();
        mActivity.getApplicationContext().registerReceiver(msgReceiver, msgReadIntentfilter);

    }

    class MessageReadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initConversation(LoadStatus.LoadDefault);
        }
    }


    class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both IM actions lead to the same full reload; the filter already limits delivery to
            // these actions, so the inner check only repeats it.
            if (intent != null) {
                if (intent != null
                        && ("com.valtavan.agent.INTENT_IM_RECIVE".equals(intent
                        .getAction()) || "com.valtavan.agent.INTENT_IM_CHANAGED"
                        .equals(intent.getAction()))) {
                    initConversation(LoadStatus.LoadDefault);
                }
            }

        }

    }


    /**
     * Starts a fresh load. Clearing msgList and the adapter, and recreating the placeholders,
     * means rows from the previous load are not carried over. The loading layout is created once
     * around lvResult and reused on later calls. The status only decides whether the
     * pull-to-refresh indicator is closed in IMMsgAsyncTask.
     */
    private void initConversation(LoadStatus staus) {
        msgList = null;
        mIMAdapter = null;
        setDefaultErpSystem();
        setDefaultHousePort();
        setDefaultSystem();
        setDefaultPortSystem();
        if (box == null) {
            box = new AutoLoading(mActivity, lvResult);
            box.showLoadingLayout();
        } else {
            box.showLoadingLayout();
        }
        new IMMsgAsyncTask(staus).execute();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            spCache.edit().putBoolean("chat_widow", true).commit();
            initConversation(LoadStatus.LoadDefault);
        } else {
            spCache.edit().putBoolean("chat_widow", false).commit();
        }
    }

    @Override
    public void onRefresh() {
        initConversation(LoadStatus.LoadRefresh);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * The placeholder carries type 2 and the text for "loading", and its id, date and unread slots
     * are empty until a load stage fills them.
     */
    private void setDefaultErpSystem() {
        systemErpDefault = new IMConversation(
                "",
                "系统通知",
                "",
                "",
                "加载中",
                2,
                "系统通知");
    }

    /**
     * Type 5, which the item click handler sends to the house report list.
     */
    private void setDefaultHousePort() {
        systemReportDefault = new IMConversation(
                "",
                "每日盘源报告",
                "",
                "",
                "加载中",
                5,
                "每日盘源报告");
    }

    /**
     * Type 3 to-do row; it is added to the list only when the server reports at least one pending
     * item.
     */
    private void setDefaultSystem() {
        systemTodoDefault = new IMConversation(
                "",
                "待办事项",
                "",
                "",
                "加载中",
                3,
                "待办事项");
    }

    /**
     * Type 4 port row; the item click handler opens the port message list with this row's contact
     * as title.
     */
    private void setDefaultPortSystem() {
        systemPortDefault = new IMConversation(
                "",
                "端口通知",
                "",
                "",
                "加载中",
                4,
                "端口通知");
    }


    /**
     * Asks the ERP server for the notification count with the session id. On every outcome
     * (exception, failure or success) it hands off to LoadPErpMsgTask, passing null when there is
     * no usable data, so the chain always continues.
     */
    private void loadNotification() {
        String url = BaseActivity.ip + ERPUrls.get_MobileNotify_Count;
        QFBaseVolleryRequset<ModelWrapper.ErpNotification> request = new QFBaseVolleryRequset<ModelWrapper.ErpNotification>(mActivity, 0, url) {

            @Override
            protected void handleException(Exception ex) {
                new LoadPErpMsgTask(null).execute();
            }

            @Override
            protected void onParseComplete(PortReturnResult<ModelWrapper.ErpNotification> data) {
                if (data != null && data.isSucceed() && data.getData() != null) {
                    erpImConversation = data.getData();
                    new LoadPErpMsgTask(erpImConversation).execute();
                }else{
                    new LoadPErpMsgTask(null).execute();
                }

            }

            @Override
            public Type getParseType() {

                return new TypeToken<PortReturnResult<ModelWrapper.ErpNotification>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sessionId", mActivity.sessionId);

                return params;
            }
        };
        request.execute();
    }

    /**
     * Uses the same count address as loadNotification, but sends a RequestBean with mType
     * DAILYHOUSEREPORT, so the server answers with the daily report count. Every outcome continues
     * into LoadPReportMsgTask.
     */
    private void loadHouseReportNotification() {
        String url = BaseActivity.ip + ERPUrls.get_MobileNotify_Count;
        QFBaseVolleryRequset<ModelWrapper.ErpNotification> request = new QFBaseVolleryRequset<ModelWrapper.ErpNotification>(mActivity, 0, url) {

            @Override
            protected void handleException(Exception ex) {
                new LoadPReportMsgTask(null).execute();
            }

            @Override
            protected void onParseComplete(PortReturnResult<ModelWrapper.ErpNotification> data) {
                if (data != null && data.isSucceed() && data.getData() != null) {
                    reportImConversation = data.getData();
                    new LoadPReportMsgTask(reportImConversation).execute();
                }else{
                    new LoadPReportMsgTask(null).execute();
                }

            }

            @Override
            public Type getParseType() {

                return new TypeToken<PortReturnResult<ModelWrapper.ErpNotification>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {

                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(mActivity.sessionId);
                requestBean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("mType", "DAILYHOUSEREPORT");
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        request.execute();
    }

    /**
     * Asks for pending apply messages with the code getApplyMessage. Both an exception and a
     * parsed result continue to loadPortMsg, so a failed to-do request never stops the chain.
     */
    private void loadTodoNotification() {
        String url = BaseActivity.ip + ERPUrls.query_uri;
        QFBaseVolleryRequset<SystemNotification> request = new QFBaseVolleryRequset<SystemNotification>(mActivity, 0, url) {

            @Override
            protected void handleException(Exception ex) {
                loadPortMsg();
            }

            @Override
            protected void onParseComplete(PortReturnResult<SystemNotification> result) {
                if (result != null && result.isSucceed() && result.getData() != null) {
                    SystemNotification systemNotification = result.getData();
                    // The placeholder is filled even when the count is zero, but it is added to
                    // msgList only when the count is above zero, so an empty to-do list shows no
                    // row.
                    systemTodoDefault.setDateCreated(systemNotification.getApplyTime());
                    systemTodoDefault.setRecentMessage(systemNotification.getTitle());
                    systemTodoDefault.setUnReadNum(String.valueOf(systemNotification.getMessageCount()));
                    if (systemNotification.getMessageCount() > 0) {
                        if (msgList != null) {
                            if (!msgList.contains(systemTodoDefault)) {
                               msgList.add(systemTodoDefault);
                            }
                        } else {
                            // A new list means no earlier stage produced rows, so the adapter is
                            // created here as well, because the final render calls addList on it.
                            msgList = new ArrayList<IMConversation>();
                            msgList.add(systemTodoDefault);
                            mIMAdapter = new IMConvAdapter(mActivity);
                        }
                    }
                } else if (result != null) {
                    // A failed result is only logged by its description; the row keeps its loading
                    // placeholder text and is not added.
                    MyLogger.getLogger().i(result.getDesc());
                }
                loadPortMsg();
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<SystemNotification>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(mActivity.sessionId);
                requestBean.setCode("getApplyMessage");
                requestBean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<>();
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        request.execute();
    }

    /**
     * Ends the chain for users without port permission, so the adapter binding is done here in
     * that case. Users with port permission continue through doRequsetPortMsg and LoadPortMsgTask,
     * where the final render takes place.
     */
    private void loadPortMsg() {
        if (PortUtil.hasPortPermission(mActivity.loginData)) {
            doRequsetPortMsg();
        } else {
            // A non-empty list hides the loading overlay; otherwise the "no messages" layout is
            // shown. There is no network check on this path.
            if (msgList != null && msgList.size() > 0) {
                box.hideAll();
            } else {
                box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
                box.showExceptionLayout();
            }
            if (mIMAdapter == null) {
                mIMAdapter = new IMConvAdapter(mActivity);
            }
            // The adapter receives the collected rows, sorts them by time, and is bound again
            // along with the empty view.
            mIMAdapter.addList(msgList);
            mIMAdapter.sortByTime();
            lvResult.setAdapter(mIMAdapter);
            lvResult.setEmptyView(llEmpty);
        }
    }

    private void doRequsetPortMsg() {
        // Uses the port server base address rather than the ERP one. The response counts as usable
        // only when mnum is above zero; a zero count, a failure or an exception all pass null, so
        // LoadPortMsgTask falls back to the newest locally stored port message.
        String url = BaseActivity.portIp + PortUrls.GET_CHECK_NOTIFY;
        QFBaseVolleryRequset<ModelWrapper.PortNotification> request = new QFBaseVolleryRequset<ModelWrapper.PortNotification>(mActivity, 0, url) {

            @Override
            protected void handleException(Exception ex) {
                new LoadPortMsgTask(null).execute();
            }

            @Override
            protected void onParseComplete(PortReturnResult<ModelWrapper.PortNotification> data) {
                if (data != null && data.isSucceed() && data.getResult() != null && data.getResult().mnum > 0) {
                    ModelWrapper.PortNotification portNotification = data.getResult();
                    new LoadPortMsgTask(portNotification).execute();
                }else{
                    new LoadPortMsgTask(null).execute();
                }

            }

            @Override
            public Type getParseType() {

                return new TypeToken<PortReturnResult<ModelWrapper.PortNotification>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appType", "PKTJM");
                return params;
            }
        };
        request.execute();
    }

    private void setData() {

    }

    /**
     * First stage of the chain. It reads stored conversations in the background, then chooses the
     * next stage by ERP permission: with permission the ERP, report and to-do stages run before
     * the port stage, and without it the chain jumps straight to the port stage.
     */
    class IMMsgAsyncTask extends
            AsyncTask<Void, Void, ArrayList<IMConversation>> {
        private LoadStatus staus;

        public IMMsgAsyncTask(LoadStatus staus) {
            this.staus = staus;
        }

        @Override
        protected ArrayList<IMConversation> doInBackground(Void... params) {
            try {
                // Without login data no query runs and null is returned; any exception is printed
                // and also gives null, so the chain continues with only the system rows.
                if (mActivity.loginData != null) {
                    ArrayList<IMConversation> result = ConversationSqlManager.getConversations();
                    return result;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<IMConversation> result) {
            super.onPostExecute(result);
            // Only a non-empty result replaces msgList, and a new adapter is created alongside it;
            // an empty or null result leaves msgList null for later stages to create.
            if (result != null && !result.isEmpty()) {
                msgList = result;
                mIMAdapter = new IMConvAdapter(mActivity);

            }
            if (staus == LoadStatus.LoadRefresh)
                lvResult.onRefreshComplete();
            if (PortUtil.hasERPPermission(mActivity.loginData)) {
                loadNotification();
            } else {
                loadPortMsg();
            }
        }

    }

    //这里做成系列，保持顺序加载，同时避免对数据进行合并
    class LoadPReportMsgTask extends AsyncTask<Void, Void, IMConversation> {
        ModelWrapper.ErpNotification mReportNotification;

        public LoadPReportMsgTask(ModelWrapper.ErpNotification mReportNotification) {
            this.mReportNotification = mReportNotification;
        }

        @Override
        protected IMConversation doInBackground(Void... params) {
            if(mReportNotification != null && mReportNotification.unReadNum > 0){
                return genServerReportMsg(mReportNotification);
            }else{
                return genLocalReportMsg();
            }

        }

        @Override
        protected void onPostExecute(IMConversation result) {
            // A null result leaves the report row out of the list but still moves on to the to-do
            // stage.
            if (result != null) {
                systemReportDefault.setDateCreated(result.getDateCreated());
                systemReportDefault.setRecentMessage(result.getRecentMessage());
                systemReportDefault.setUnReadNum(String.valueOf(result.getUnReadNum()));
                if (msgList != null) {
                    if (!msgList.contains(systemReportDefault))
                        msgList.add(systemReportDefault);
                } else {
                    msgList = new ArrayList<IMConversation>();
                    msgList.add(systemReportDefault);
                    mIMAdapter = new IMConvAdapter(mActivity);
                }
            }
            loadTodoNotification();
        }
    }

    /**
     * Builds the system notice row in the background, from the server payload when unReadNum is
     * above zero and otherwise from the newest local HOUSE or CUSTOMER message. It then starts the
     * report stage.
     */
    class LoadPErpMsgTask extends AsyncTask<Void, Void, IMConversation> {
        ModelWrapper.ErpNotification mErpNotification;

        public LoadPErpMsgTask(ModelWrapper.ErpNotification mErpNotification) {
            this.mErpNotification = mErpNotification;
        }

        @Override
        protected IMConversation doInBackground(Void... params) {
            if(mErpNotification != null && mErpNotification.unReadNum > 0){
                return  genServerErpMsg(mErpNotification);
            }else{
                return  genLocalErpMsg();
            }


        }

        @Override
        protected void onPostExecute(IMConversation result) {
            if (result != null) {
                systemErpDefault.setDateCreated(result.getDateCreated());
                systemErpDefault.setRecentMessage(result.getRecentMessage());
                systemErpDefault.setUnReadNum(String.valueOf(result.getUnReadNum()));
                if (msgList != null) {
                    if (!msgList.contains(systemErpDefault))
                        msgList.add(systemErpDefault);
                } else {
                    msgList = new ArrayList<IMConversation>();
                    msgList.add(systemErpDefault);
                    mIMAdapter = new IMConvAdapter(mActivity);
                }
            }
            loadHouseReportNotification();
        }
    }

    /**
     * Last stage when the user has port permission: it builds the port row, decides which layout
     * to show, and binds the adapter.
     */
    class LoadPortMsgTask extends AsyncTask<Void, Void, IMConversation> {
        ModelWrapper.PortNotification portNotification;

        public LoadPortMsgTask(ModelWrapper.PortNotification portNotification) {
            this.portNotification = portNotification;
        }

        @Override
        protected IMConversation doInBackground(Void... params) {
            if(portNotification != null){
                return genServerPortMsgList(portNotification);
            }else{
                return genLocalPortMsgList();
            }
        }

        @Override
        protected void onPostExecute(IMConversation portMsg) {

            // The unread text must be non-empty and parse to zero or more. For example, "3" or "0"
            // adds the row, while an empty string skips it. Local rows carry "0", so a stored
            // message still shows.
            if (portMsg != null && !TextUtils.isEmpty(portMsg.getUnReadNum()) && Integer.parseInt(portMsg.getUnReadNum()) >= 0) {
                systemPortDefault.setDateCreated(portMsg.getDateCreated());
                systemPortDefault.setRecentMessage(portMsg.getRecentMessage());
                systemPortDefault.setUnReadNum(String.valueOf(portMsg.getUnReadNum()));
                if (msgList != null) {
                    if (!msgList.contains(systemPortDefault))
                        msgList.add(systemPortDefault);
                } else {
                    msgList = new ArrayList<IMConversation>();
                    msgList.add(systemPortDefault);
                    mIMAdapter = new IMConvAdapter(mActivity);
                }
            }
            // The list takes priority. With no rows, the message shown depends on network state:
            // when offline, a prompt with a button that opens the device settings; when online,
            // the plain "no messages" layout.
            if (msgList != null && msgList.size() > 0) {
                box.hideAll();
            } else if (!Utils.isNetworkAvailable(mActivity)) {
                box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
                box.setExceptionButtonText("点击设置");
                box.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Utils.gotoSetupMethod(mActivity);
                    }
                });

                box.showExceptionLayout();
            } else {
                box.setEmptyData("暂无消息", R.drawable.im_no_data, false);
                box.showExceptionLayout();
            }
            if (mIMAdapter == null) {
                mIMAdapter = new IMConvAdapter(mActivity);
            }
            mIMAdapter.addList(msgList);
            mIMAdapter.sortByTime();
            lvResult.setAdapter(mIMAdapter);
            lvResult.setEmptyView(llEmpty);
        }
    }

    /**
     * Turns a locally stored recent message into a type 2 row with unread count "0". The stored
     * time is parsed with the pattern yyyy-MM-dd HH:mm:ss and then reformatted for display. A null
     * input gives null.
     */
    private IMConversation convertRecentToIMErp(ErpMessageUtil.MesssgeRecent recent) {
        IMConversation imErpItem = null;
        if (recent != null) {
            imErpItem = new IMConversation(
                    "",
                    recent.title,
                    DateTimeUtils.date2StrDetail(DateTimeUtils.covertStr2Date(
                            recent.time, "yyyy-MM-dd HH:mm:ss", true)),
                    "0",
                    recent.msg,
                    2,
                    "");
        }
        return imErpItem;
    }

    /**
     * Same conversion as convertRecentToIMErp, but the row gets type 5, so tapping it opens the
     * house report list.
     */
    private IMConversation convertRecentToIMReport(ErpMessageUtil.MesssgeRecent recent) {
        IMConversation imErpItem = null;
        if (recent != null) {
            imErpItem = new IMConversation(
                    "",
                    recent.title,
                    DateTimeUtils.date2StrDetail(DateTimeUtils.covertStr2Date(
                            recent.time, "yyyy-MM-dd HH:mm:ss", true)),
                    "0",
                    recent.msg,
                    5,
                    "");
        }
        return imErpItem;
    }

    /**
     * Same conversion for a stored port message; the row gets type 4.
     */
    private IMConversation convertRecentToIMPort(PortMessageUtil.MesssgeRecent recent) {
        IMConversation imErpItem = null;
        if (recent != null) {
            imErpItem = new IMConversation(
                    "",
                    recent.title,
                    DateTimeUtils.date2StrDetail(DateTimeUtils.covertStr2Date(
                            recent.time, "yyyy-MM-dd HH:mm:ss", true)),
                    "0",
                    recent.msg,
                    4,
                    "");
        }

        return imErpItem;
    }

    /**
     * With an unread count above zero, the row takes its title, time, count and text from the
     * server payload; for example, unReadNum 7 gives the unread text "7". Otherwise it uses the
     * newest local HOUSE or CUSTOMER message.
     */
    private IMConversation convertNotifyToIMErp(ModelWrapper.ErpNotification notifiy) {
        IMConversation imErpItem = null;
        if (notifiy.unReadNum > 0) {
            imErpItem = new IMConversation(
                    "",
                    "系统通知",
                    DateTimeUtils.date2StrDetail(DateTimeUtils.covertStr2Date(
                            notifiy.dateCreated, "yyyy-MM-dd HH:mm:ss", true)),
                    String.valueOf(notifiy.unReadNum),
                    notifiy.recentMessage,
                    2,
                    "");
        } else {
            ErpMessageUtil.MesssgeRecent recent = ErpMessageUtil.queryRecent(mActivity.getHelper(), PortUtil.getAgentId(mActivity), "HOUSE", "CUSTOMER");
            imErpItem = convertRecentToIMErp(recent);
        }
        return imErpItem;
    }

    /**
     * The server branch fills the row from the report payload's date, count and text; the local
     * branch queries only DAILYHOUSEREPORT messages.
     */
    private IMConversation convertNotifyToIMReport(ModelWrapper.ErpNotification notifiy) {
        IMConversation imErpItem = null;
        if (notifiy.unReadNum > 0) {
            imErpItem = new IMConversation(
                    "",
                    "每日盘源报告",
                    DateTimeUtils.date2StrDetail(DateTimeUtils.covertStr2Date(
                            notifiy.dateCreated, "yyyy-MM-dd HH:mm:ss", true)),
                    String.valueOf(notifiy.unReadNum),
                    notifiy.recentMessage,
                    2,
                    "");
        } else {
            ErpMessageUtil.MesssgeRecent recent = ErpMessageUtil.queryRecent(mActivity.getHelper(), PortUtil.getAgentId(mActivity), "DAILYHOUSEREPORT");
            imErpItem = convertRecentToIMReport(recent);
        }
        return imErpItem;
    }

    /**
     * The server branch uses msgTime, mnum and msg from the port payload; the local branch queries
     * the newest stored port message for this agent.
     */
    private IMConversation convertNotifyToIMPort(ModelWrapper.PortNotification notifiy) {
        IMConversation imErpItem = null;
        if (notifiy.mnum > 0) {
            imErpItem = new IMConversation(
                    "",
                    "端口通知",
                    DateTimeUtils.date2StrDetail(DateTimeUtils.covertStr2Date(
                            notifiy.msgTime, "yyyy-MM-dd HH:mm:ss", true)),
                    String.valueOf(notifiy.mnum),
                    notifiy.msg,
                    4,
                    "");
        } else {
            PortMessageUtil.MesssgeRecent recent = PortMessageUtil.queryRecent(mActivity.getHelper(), PortUtil.getAgentId(mActivity));
            imErpItem = convertRecentToIMPort(recent);
        }
        return imErpItem;
    }

    private IMConversation genServerErpMsg(ModelWrapper.ErpNotification erpNotification) {
        IMConversation im = convertNotifyToIMErp(erpNotification);
        return im;
    }

    /**
     * Local fallback scoped to the current agent id; it returns null when no HOUSE or CUSTOMER
     * message is stored.
     */
    private IMConversation genLocalErpMsg() {
        String agentId = PortUtil.getAgentId(mActivity);
        ErpMessageUtil.MesssgeRecent erpRecent = ErpMessageUtil.queryRecent(mActivity.getHelper(), agentId, "HOUSE", "CUSTOMER");
        IMConversation erpIM = convertRecentToIMErp(erpRecent);
        return erpIM;
    }

    private IMConversation genServerPortMsgList(ModelWrapper.PortNotification portNotification) {
        IMConversation im = convertNotifyToIMPort(portNotification);
        return im;
    }

    /**
     * Local port fallback for the current agent; a null result produces no row.
     */
    private IMConversation genLocalPortMsgList() {
        String agentId = PortUtil.getAgentId(mActivity);
        PortMessageUtil.MesssgeRecent portRecent = PortMessageUtil.queryRecent(mActivity.getHelper(), agentId);
        IMConversation portIM = convertRecentToIMPort(portRecent);
        return portIM;
    }

    private IMConversation genServerReportMsg(ModelWrapper.ErpNotification erpNotification) {
        IMConversation im = convertNotifyToIMReport(erpNotification);
        return im;
    }

    /**
     * Local report fallback for the current agent, using only DAILYHOUSEREPORT messages.
     */
    private IMConversation genLocalReportMsg() {
        String agentId = PortUtil.getAgentId(mActivity);
        ErpMessageUtil.MesssgeRecent erpRecent = ErpMessageUtil.queryRecent(mActivity.getHelper(), agentId, "DAILYHOUSEREPORT");
        IMConversation erpIM = convertRecentToIMReport(erpRecent);
        return erpIM;
    }

    /**
     * Deletes one conversation by id on a background thread, then shows a toast for the result.
     * The adapter row is removed only after the database confirms the delete.
     */
    class DelSessionTask extends AsyncTask<Void, Void, Boolean> {

        IMConversation item;

        public DelSessionTask(IMConversation item) {
            this.item = item;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return ConversationSqlManager.deleteSessionById(item.getId());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                ToastHelper.ToastSht("删除成功", mActivity.getApplicationContext());
                mIMAdapter.remove(item);
            } else {
                ToastHelper.ToastSht("删除失败", mActivity.getApplicationContext());
            }
        }

    }
}
