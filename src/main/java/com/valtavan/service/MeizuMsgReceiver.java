/*
 * Handles Meizu Flyme push callbacks on top of the Rong Cloud Meizu receiver. Registration stores
 * the push id with the Meizu phone type and channel, then uploads them through SystemUtil.
 * Notification icons are set before display. A clicked notification goes back to the parent
 * receiver when its custom content is a Rong Cloud message, and otherwise to PushUtils routing.
 * The message, arrival, deletion and status callbacks only log or do nothing.
 */
package com.valtavan.service;

import android.content.Context;
import android.content.Intent;

import com.android.qfangjoin.R;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.im.util.RongCloudIMUtils;
import com.valtavan.push.MobileTypeEnum;
import com.valtavan.push.PushUtils;
import com.valtavan.qservice.BaseServiceUtil;

import io.rong.push.common.RLog;
import io.rong.push.platform.meizu.MeiZuReceiver;

public class MeizuMsgReceiver extends MeiZuReceiver {
    private static final String TAG = "MeizuMsgReceiver";


    /**
     * 接收到的消息
     *
     * @param context        应用的上下文
     * @param messsage       消息
     * @param platformExtras 魅族下发消息中的platformExtras部分内容
     */
    @Override
    public void onMessage(Context context, String messsage, String platformExtras) {
        // Pass-through messages are only logged; no screen is opened and nothing is stored.
        RLog.d(TAG, "onMessage " + messsage + " platformExtra " + platformExtras);
    }

    /**
     * flyme3接收消息回调
     *
     * @param context
     * @param intent
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        RLog.d(TAG, "flyme3 onMessage " + intent.getExtras().toString());
    }

    /**
     * 接收到的消息
     *
     * @param context  应用的上下文
     * @param messsage 消息
     */
    @Override
    public void onMessage(Context context, String messsage) {
        RLog.d(TAG, "onMessage " + messsage);

    }

    /**
     * 推送状态回调
     *
     * @param context            应用的上下文
     * @param pushSwitchStatus   push状态
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    /**
     * 注册状态回调
     *
     * @param context        应用的上下文
     * @param registerStatus 注册状态
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The parent is called first. Then the Meizu push id is stored as the register id along
        // with the phone type and channel, and the upload runs only after all three are saved.
        super.onRegisterStatus(context, registerStatus);
        RLog.d(TAG, "onRegisterStatus " + registerStatus + " " + context.getPackageName());
        String pushId = registerStatus.getPushId();
        BaseServiceUtil.save(PushUtils.REGISTER_ID, pushId);//保存魅族的chanelid
        BaseServiceUtil.save(PushUtils.MOBILE_TYPE, MobileTypeEnum.MEIZU.name());//保存当前手机类型
        BaseServiceUtil.save(PushUtils.PUSH_CHANNEL, MobileTypeEnum.MEIZU.name());
        SystemUtil.uploadPushRegister(context);
    }

    /**
     * 自定义通知栏图标
     *
     * @param builder 消息对象
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // Both the large icon and the status-bar icon are set from this app's drawables. The click
        // package is logged for reference.
        builder.setmLargIcon(R.drawable.flyme_status_ic_notification);
        builder.setmStatusbarIcon(R.drawable.mz_push_notification_small_icon);
        RLog.e(TAG, "current clickpacakge " + builder.getClickPackageName());
    }

    /**
     * 到达回调
     *
     * @param context   应用的上下文
     * @param mzPushMessage 消息对象
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        RLog.d(TAG, "onNotificationArrived " + mzPushMessage.toString());

    }

    /**
     * 用户点击后回调
     *
     * @param context 应用的上下文
     * @param mzPushMessage 消息对象
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        RLog.d(TAG, "onNotificationClicked " + mzPushMessage.toString());
        // The self-defined content decides the route. For a Rong Cloud message the parent receiver
        // handles the click; otherwise the same string is handed to PushUtils.goToTarget as the
        // target description.
        String extraStr = mzPushMessage.getSelfDefineContentString();
        if (RongCloudIMUtils.isRongMessage(extraStr)) {//是融云的消息
            super.onNotificationClicked(context, mzPushMessage);
        } else {
            PushUtils.goToTarget(context, extraStr);
        }

    }

    /**
     * 取消后回调
     *
     * @param context          应用的上下文
     * @param mzPushMessage 消息对象
     */
    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        RLog.d(TAG, "onNotificationDeleted " + mzPushMessage.toString());
    }

    @Override
    public void onNotifyMessageArrived(Context context, String messsage) {
        // Notify-message arrival is only logged.
        RLog.d(TAG, "onNotifyMessageArrived messsage " + messsage);
    }
}
