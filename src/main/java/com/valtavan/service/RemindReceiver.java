/*
 * Turns a customer reminder broadcast into a status-bar notification. For ACTION_SEND, the "pid"
 * extra is used to look up a GuestRemind through RemindUtil. Its name and content form the text,
 * and pid parsed as an integer becomes both the notification id and the PendingIntent request
 * code. A tap opens SikeInfoActivity for that guest. After posting, the reminder is deleted,
 * unless an exception inside the try block has already ended the work.
 */
package com.valtavan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.qfangjoin.R;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.port.activity.SikeInfoActivity;
import com.valtavan.port.model.GuestRemind;
import com.valtavan.port.util.RemindUtil;

public class RemindReceiver extends BroadcastReceiver {

    /**
     * 客户提醒的广播
     */
    public static final String ACTION_SEND = "com.valtavan.panketong.remind";

    private static MyLogger mylogger = MyLogger.getLogger();
    private static final int ID = 1;
    /**
     * Keeps its starting value of 1 when the lookup finds no reminder, and content then stays
     * empty.
     */
    private int notifyId = 1;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        String pid = intent.getStringExtra("pid");
        mylogger.w("接收到的pid == " + pid);

        if (ACTION_SEND.equals(action)) {
            GuestRemind remind = null;
            String content = "";
            if ((remind = RemindUtil.queryForId(context, pid)) != null) {
                content = "客户提醒：" + remind.getFname() + "，" + remind.getRemindContent();
                // pid must be decimal integer text; for example "42" gives id 42, so each guest
                // has its own notification slot.
                notifyId = Integer.parseInt(pid);
            }
            mylogger.w(ACTION_SEND + " :: " + content);

            NotificationManager notificationManager;
            try {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Long when = System.currentTimeMillis();
                // 定义Notification的各种属性
                Notification notification = new Notification(R.drawable.ic_launcher, content, when);// 通知图标+通知内容+当前时间

                // Whether the app is in the foreground when the reminder fires is passed to the
                // activity as "isRunningForeground".
                boolean isRunningForeground = Utils.isRunningForeground(context);
                mylogger.w("isRunningForeground :: " + isRunningForeground);
                // 点击通知时转移内容
                Intent mIntent = new Intent(context, SikeInfoActivity.class);
                mIntent.putExtra("guestId", pid);
                mIntent.putExtra("fromRemind", true);
                mIntent.putExtra("isRunningForeground", isRunningForeground);

                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);// 重用存在的activity，而不是每次都产生新的activity
                // Using notifyId as the request code gives each guest a separate PendingIntent.
                // FLAG_UPDATE_CURRENT makes a later reminder for the same guest refresh that
                // intent's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 设置pendingIntent

                // 通知Notification中加上“点击清除”功能
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Plain assignment replaces any earlier defaults, so only sound is used, with no
                // vibration or lights.
                notification.defaults = Notification.DEFAULT_SOUND;

                // setLatestEventInfo sets the title to the app name and the text to the reminder,
                // and attaches the PendingIntent.
                notification.setLatestEventInfo(context, context.getString(R.string.app_name), content, pendingIntent);// 设置通知的标题和内容
                notificationManager.notify(notifyId, notification);// 将notification添加到notificationManager中去，开始显示通知内容
                // The reminder is removed only after notify succeeds; an exception earlier in the
                // try block leaves it stored.
                RemindUtil.removeGuestRemindById(context, pid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
