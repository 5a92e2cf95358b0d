package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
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
import com.valtavan.push.PushUtils;
import com.vivo.push.PushClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.rong.push.platform.hms.HMSAgent;

/**
 * ERP主页的推送与消息部分：进入主页时注册手机厂商的推送通道并上报注册 id，连接Q聊；
 * 消息标签上显示未读数（Q聊未读消息 + 未读系统通知 + 待办事项）。
 * <p>
 * Anonymous classes of this class are named ERPMainActivityV400$1, $2...; $2, $3 and $4 are the
 * push callbacks kept as their own files, so this class holds at most one anonymous class.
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
                HMSAgent.connect(this, new ERPMainActivityV400$2(this));
                break;
            case COLOROS:
                if (com.coloros.mcssdk.PushManager.isSupportPush(getApplicationContext())) {
                    com.coloros.mcssdk.PushManager.getInstance().register(getApplicationContext(),
                            PushUtils.OPPO_APP_KEY, PushUtils.OPPO_APP_SECRET, new ERPMainActivityV400$3(this));
                }
                break;
            case FUNTOUCH:
                if (PushClient.getInstance(getApplicationContext()).isSupport()) {
                    PushClient.getInstance(getApplicationContext()).turnOnPush(new ERPMainActivityV400$4(this));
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
}
