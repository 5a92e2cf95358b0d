/*
 * Handles the push SDK's callbacks for binding, pass-through messages, notification clicks and
 * arrivals, and tag operations. When binding reports both a channel id and a user id, onBind
 * stores them in the app's TinyDb. If the user is logged in with ERP permission, it also registers
 * them in the background through RegisterPushAsyncTask. onMessage shows a custom-layout
 * notification unless the "push" preference is off or the text contains "@test". Each shown
 * notification takes a fresh id from a counter persisted under "messageNotifyId". A click opens
 * the custom content's URL in CommonWebActivity, or the launcher when there is none, and an
 * arrival with ACTION REDPACKACTION posts OpenRedEvent on EventBus.
 */
package com.valtavan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.qfangjoin.R;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.valtavan.app.MyApplication;
import com.valtavan.app.activity.CommonWebActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.push.BaiduYunPushActionType;
import com.valtavan.push.PushUtils;
import com.valtavan.push.RegisterPushAsyncTask;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver：处理绑定/解绑结果、透传消息、通知点击与到达以及tag相关操作的回调。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    public static final int NOTIFY_ID = 0;

    /**
     * 绑定请求的结果回调。绑定成功后将channel id和user id注册到应用服务端。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context cx, int errorCode, String appid, String userId,
                       String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid
                + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        MyLogger.getLogger().i(responseString);
        // The bind flag is set only on errorCode 0, but bindUser below runs for every result;
        // bindUser itself does nothing when either id is null.
        if (errorCode == 0) {
            // 绑定成功
            PushUtils.setBind(cx, true);
            MyLogger.getLogger().i("百度推送绑定成功!");
        }
        //自己推送实现
        bindUser(cx, channelId, userId);
    }

    /**
     * Saves the ids under "BDCloudUserId" and "BDCloudChannelId" whenever both are non-null. It
     * starts server registration only when login data exists and PortUtil.hasERPPermission accepts
     * it, so a user who logs in later has stored ids but no registration from here.
     */
    private void bindUser(Context cx, String channel, String userId) {
        if (channel != null && userId != null) {
            MyApplication.getInstance().getTinyDb().putString("BDCloudUserId", userId);
            MyApplication.getInstance().getTinyDb().putString("BDCloudChannelId", channel);
            ModelWrapper.LoginAllData data = PortUtil.getLoginAllData();
            if (data != null && PortUtil.hasERPPermission(data)) {//已登录并且有ERP权限
                // From HONEYCOMB on, a plain execute() runs AsyncTasks one at a time on a shared
                // serial executor, so the task is given its own cached pool instead. Older
                // versions lack executeOnExecutor and use execute().
                ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new RegisterPushAsyncTask(cx, channel, userId).executeOnExecutor(FULL_TASK_EXECUTOR);
                } else {
                    new RegisterPushAsyncTask(cx, channel, userId).execute();
                }
            }

        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            接收消息上下文
     * @param message
     *            接收到的消息
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message + "\" customContentString="
                + customContentString;
        MyLogger.getLogger().i(messageString);
        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Reads the "push" flag from the private "prefs" file; it defaults to true, so messages
        // are shown until that flag is stored as false.
        boolean notifcation = context.getSharedPreferences("prefs",
                Context.MODE_PRIVATE).getBoolean("push", true);
        // For example, "deploy check @test" is only logged, while "new lead" produces a
        // notification.
        if (notifcation && !message.contains("@test")) {// 含@test的消息不显示通知
            showNotify(message, context);
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        MyLogger.getLogger().i(notifyString);
        // Only a non-empty custom content with a non-null "URL" can open a web page. With ACTION
        // equal to REDPACKACTION's name the click does nothing, and any other or absent ACTION
        // opens the URL; for example {"URL":"u","ACTION":"HOUSEACTION"} opens u. Every other case,
        // including malformed JSON, falls through to gotoLancher.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("URL")) {
                    String url = customJson.getString("URL");
                    if (!customJson.isNull("ACTION")) {
                        String action = customJson.getString("ACTION");
                        if (!TextUtils.isEmpty(action)) {
                            if (TextUtils.equals(action, BaiduYunPushActionType.REDPACKACTION.name())) {//如果是红包框不跳转
                                return;
                            }
                        }
                    }
                    PushUtils.gotoWebDetail(context, url, CommonWebActivity.class);
                    return;
                }
            } catch (JSONException e) {
                // A parse failure is logged and control continues to gotoLancher, so the click
                // still opens the app.
                MyLogger.getLogger().error(e);
            }
        }
        PushUtils.gotoLancher(context);
    }

    /**
     * Only an ACTION equal to REDPACKACTION's name has an effect: it posts OpenRedEvent for
     * EventBus subscribers. Missing content, a missing ACTION or bad JSON leave nothing but the
     * log line.
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        MyLogger.getLogger().i(notifyString);
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("ACTION")) {
                    String action = customJson.getString("ACTION");
                    if (!TextUtils.isEmpty(action)) {
                        if (TextUtils.equals(action, BaiduYunPushActionType.REDPACKACTION.name())) {//如果是红包框则通知打开红包
                            EventBus.getDefault().post(new EventMessage.OpenRedEvent());
                        } else if (TextUtils.equals(action, BaiduYunPushActionType.HOUSEACTION.name())) {//如果是房源详情

                        }
                    }
                }
            } catch (JSONException e) {
                MyLogger.getLogger().error(e);
            }
        }

    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        // The tag callbacks only log their results; success or failure changes no state.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        MyLogger.getLogger().i(responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        MyLogger.getLogger().i(responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        MyLogger.getLogger().i(responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示从云推送解绑定成功
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        MyLogger.getLogger().i(responseString);
        // Mirrors onBind: the stored bind flag is cleared only when unbinding reports errorCode 0.
        if (errorCode == 0) {
            PushUtils.setBind(context, false);
            MyLogger.getLogger().i("百度云推送解绑成功!");
        }
    }

    /**
     * 正常的通知提示
     *
     * @param message
     * @param context
     */
    private void showNotify(String message, Context context) {
        // Builds the notification through Notification's public fields rather than a builder. The
        // ticker is the app name followed by "通知", and sound, vibration and lights come from the
        // system defaults.
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = context
                .getString(R.string.app_name) + "通知";
        notification.when = System.currentTimeMillis();
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 0;
        notification.ledOffMS = 1;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        // The custom layout notification_push shows a fixed title and the raw message text in
        // tvTitle and tvContent.
        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_push);
        notification.contentView.setTextViewText(R.id.tvTitle, "通知");
        notification.contentView.setTextViewText(R.id.tvContent, message);
        // The launch intent from SystemUtil.getLaunchIntent carries
        // WhatToMainEnum.FromNotification under Extras.ENUM_KEY.
        Map<String, Serializable> params = new HashMap<>();
        params.put(Extras.ENUM_KEY, WhatToMainEnum.FromNotification);
        Intent intent = SystemUtil.getLaunchIntent(MyApplication.getInstance(), params);
        // Every push notification uses request code 0 and identical extras, so they all resolve to
        // the same PendingIntent. Android 12 and later want it marked immutable or mutable.
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;

        NotificationManager notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id counter starts at 100 when nothing is stored. Each call posts with the current
        // value and stores it plus one, so the first message uses 100 and the next uses 101, and
        // earlier notifications stay on screen instead of being replaced.
        int notfityId = MyApplication.getInstance().getTinyDb().getInt("messageNotifyId", 100);
        notificationMgr.notify(notfityId, notification);//因为显示了多条消息，所以每次产生一个新通知
        MyApplication.getInstance().getTinyDb().putInt("messageNotifyId", ++notfityId);
    }
}
