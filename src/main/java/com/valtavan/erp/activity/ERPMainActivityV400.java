package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.coloros.mcssdk.callback.PushAdapter;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.BaseMainActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.OSUtils;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.SystemNotification;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.im.db.ConversationSqlManager;
import com.valtavan.im.util.RongCloudIMUtils;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.push.MobileTypeEnum;
import com.valtavan.push.PushUtils;
import com.valtavan.qservice.BaseServiceUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.rong.push.platform.hms.HMSAgent;
import io.rong.push.platform.hms.common.handler.ConnectHandler;
import io.rong.push.platform.hms.push.handler.GetTokenHandler;

/**
 * ERP主页的推送与消息部分：进入主页时注册手机厂商的推送通道并上报注册 id，连接Q聊；
 * 消息标签上显示未读数（Q聊未读消息 + 未读系统通知 + 待办事项）。
 * <p>
 * The push callbacks are the nested classes HmsConnectHandler (with its HmsTokenHandler),
 * OppoPushCallback and VivoPushStateListener.
 */
public class ERPMainActivityV400 extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerPush();
        // 查询Q聊账号后由 QChatService 连接融云
        RongCloudIMUtils.queryQChatInfo(this, new RongCloudIMUtils.QChatConfigListener() {
            @Override
            public void onNext() {
                setUnReadView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUnReadView();
    }

    /**
     * 按手机厂商注册推送：华为取 token，OPPO、魅族注册，vivo 打开推送；注册结果由回调或各自的
     * receiver 保存，最后上报（极光推送的注册 id 每台手机都有）。
     */
    private void registerPush() {
        switch (OSUtils.getRomType()) {
            case EMUI:
                HMSAgent.connect(this, new HmsConnectHandler(this));
                break;
            case COLOROS:
                if (com.coloros.mcssdk.PushManager.isSupportPush(getApplicationContext())) {
                    com.coloros.mcssdk.PushManager.getInstance().register(getApplicationContext(),
                            PushUtils.OPPO_APP_KEY, PushUtils.OPPO_APP_SECRET, new OppoPushCallback(this));
                }
                break;
            case FUNTOUCH:
                if (PushClient.getInstance(getApplicationContext()).isSupport()) {
                    PushClient.getInstance(getApplicationContext()).turnOnPush(new VivoPushStateListener(this));
                }
                break;
            case FLYME:
                com.meizu.cloud.pushsdk.PushManager.register(getApplicationContext(),
                        PushUtils.MEIZU_APP_ID, PushUtils.MEIZU_APP_KEY);
                break;
            default:
                break;
        }
        SystemUtil.uploadPushRegister(getApplication());
    }

    /**
     * 未读数：本地Q聊未读消息数，加上服务端的待办事项数和未读系统通知数
     */
    @Override
    public void setUnReadView() {
        if (loginData == null) {
            return;
        }
        new TodoCountRequest(ConversationSqlManager.getInstance().qureyAllSessionUnreadCount()).execute();
    }

    private void showUnRead(int count) {
        TextView tvUnread = (TextView) findViewById(R.id.tv_unread_count);
        tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
        tvUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 待办事项数（同消息列表的待办行）
     */
    class TodoCountRequest extends QFBaseVolleryRequset<SystemNotification> {
        final int count;

        TodoCountRequest(int count) {
            super(ERPMainActivityV400.this, 0, BaseActivity.ip + ERPUrls.query_uri);
            this.count = count;
        }

        @Override
        protected void onNormalResult(PortReturnResult<SystemNotification> data) {
            int todo = data.getData() == null ? 0 : data.getData().getMessageCount();
            new NoticeCountRequest(count + todo).execute();
        }

        @Override
        protected void showErrorReason(String reason) {
            showUnRead(count);
        }

        @Override
        public Map<String, String> genParams() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("getApplyMessage");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            requestBean.setParams(new HashMap<String, Object>());
            return requestBean.toMap();
        }

        @Override
        public Type getParseType() {
            return new TypeToken<PortReturnResult<SystemNotification>>() {
            }.getType();
        }
    }

    /**
     * 未读系统通知数（同消息列表的系统通知行）
     */
    class NoticeCountRequest extends QFBaseVolleryRequset<ModelWrapper.ErpNotification> {
        final int count;

        NoticeCountRequest(int count) {
            super(ERPMainActivityV400.this, 0, BaseActivity.ip + ERPUrls.get_MobileNotify_Count);
            this.count = count;
        }

        @Override
        protected void onNormalResult(PortReturnResult<ModelWrapper.ErpNotification> data) {
            showUnRead(count + (data.getData() == null ? 0 : data.getData().unReadNum));
        }

        @Override
        protected void showErrorReason(String reason) {
            showUnRead(count);
        }

        @Override
        public Map<String, String> genParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sessionId", sessionId);
            return params;
        }

        @Override
        public Type getParseType() {
            return new TypeToken<PortReturnResult<ModelWrapper.ErpNotification>>() {
            }.getType();
        }
    }

    static class HmsConnectHandler implements ConnectHandler {
        final ERPMainActivityV400 activity;

        HmsConnectHandler(final ERPMainActivityV400 activity) {
            this.activity = activity;
            if(Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        /**
         * Only rst 0 requests a push token. Any other connect result is dropped without a retry.
         */
        public void onConnect(int rst) {
            if(rst == 0) {
                HMSAgent.Push.getToken(new HmsTokenHandler(this));
            }

        }
    }

    static class HmsTokenHandler implements GetTokenHandler {
        final HmsConnectHandler connectHandler;

        HmsTokenHandler(final HmsConnectHandler connectHandler) {
            this.connectHandler = connectHandler;
            if(Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        /**
         * The token result is ignored; resultcode is never checked.
         */
        public void onResult(int resultcode) {
        }
    }

    static class OppoPushCallback extends PushAdapter {
        final ERPMainActivityV400 activity;

        OppoPushCallback(final ERPMainActivityV400 activity) {
            this.activity = activity;
            if(Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        /**
         * Only responseCode 0 saves anything. It stores the register id and OPPO as both mobile type
         * and channel, then uploads the registration.
         */
        public void onRegister(int responseCode, String registerID) {
            if(responseCode == 0) {
                BaseServiceUtil.save(PushUtils.REGISTER_ID, registerID);
                BaseServiceUtil.save(PushUtils.MOBILE_TYPE, MobileTypeEnum.OPPO.name());
                BaseServiceUtil.save(PushUtils.PUSH_CHANNEL, MobileTypeEnum.OPPO.name());
                SystemUtil.uploadPushRegister(activity.getApplication());
            }

        }
    }

    static class VivoPushStateListener implements IPushActionListener {
        final ERPMainActivityV400 activity;

        VivoPushStateListener(final ERPMainActivityV400 activity) {
            this.activity = activity;
            if(Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        /**
         * State changes are ignored; state is never checked here.
         */
        public void onStateChanged(int state) {
        }
    }
}
