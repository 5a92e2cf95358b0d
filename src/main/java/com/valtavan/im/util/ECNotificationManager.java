package com.valtavan.im.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.valtavan.im.model.IMMessage;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

/**
 * IM 新消息通知。同一时间只显示一条（最新的）通知，点击打开与发送者的聊天界面。
 */
public class ECNotificationManager {

    public static final int NOTIFY_ID_NEW_MESSAGE = 0x494d;
    static final String CHANNEL_ID = "qchat_message";
    /** 聊天界面，按类名打开，避免通知依赖界面类 */
    static final String CHAT_ACTIVITY = "com.valtavan.im.activity.IMChatActivity";

    private static ECNotificationManager instance;

    private ECNotificationManager() {
    }

    public static synchronized ECNotificationManager getInstance() {
        if (instance == null) {
            instance = new ECNotificationManager();
        }
        return instance;
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 取消当前的新消息通知。应用上下文尚未设置时什么也不做。
     */
    public void forceCancelNotification() {
        Context context = CCPAppManager.getContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            manager.cancel(NOTIFY_ID_NEW_MESSAGE);
        }
    }

    /**
     * @param pushContent 文本消息的内容（可能是 IMMessage 的 JSON）
     * @param nick        发送者昵称，没有本地联系人时为 null，此时标题用应用名
     * @param msg         收到的消息
     */
    public void showCustomNewMessageNotification(Context context, String pushContent, String nick, Message msg) {
        if (context == null || msg == null) {
            return;
        }
        NotificationManager manager = getNotificationManager(context);
        if (manager == null) {
            return;
        }
        String title = TextUtils.isEmpty(nick) ? context.getString(R.string.app_name) : nick;
        String content = getShowText(pushContent, msg);

        String voipId = TextUtils.isEmpty(msg.getSenderUserId()) ? msg.getTargetId() : msg.getSenderUserId();
        Intent intent = new Intent();
        intent.setClassName(context, CHAT_ACTIVITY);
        intent.putExtra("VoipId", voipId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFY_ID_NEW_MESSAGE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(title + ": " + content)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(contentIntent);
        manager.notify(NOTIFY_ID_NEW_MESSAGE, builder.build());
    }

    /**
     * 通知正文：图片、语音显示占位文字；文本为 IMMessage JSON 时，类型 1 显示其文字，
     * 其他类型显示房源占位；不是 JSON 的文本原样显示。
     */
    static String getShowText(String pushContent, Message msg) {
        if (msg.getContent() instanceof ImageMessage) {
            return "[图片]";
        }
        if (msg.getContent() instanceof VoiceMessage) {
            return "[语音]";
        }
        if (TextUtils.isEmpty(pushContent)) {
            return "";
        }
        try {
            IMMessage imMessage = new Gson().fromJson(pushContent, IMMessage.class);
            if (imMessage != null) {
                return imMessage.getType() == 1 ? imMessage.getMessage() : "[房源信息]";
            }
        } catch (Exception e) {
            // plain text
        }
        return pushContent;
    }
}
