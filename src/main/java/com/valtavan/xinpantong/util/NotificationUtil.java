/*
 * Builds one notification for a message that opens its detail page, and posts it through the
 * system NotificationManager when show is called. The constructor prepares everything, so show
 * only posts.
 */
package com.valtavan.xinpantong.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.pojo.MessageInfo;
import com.valtavan.xinpantong.ui.activity.MessageContenActivity;
import com.valtavan.xinpantong.ui.activity.SplashActivity;

import java.util.Locale;

public class NotificationUtil {
	public NotificationManager manager;
	public Notification notification;
	/**
	 * Shared by all instances: the constructor uses it as the PendingIntent request code and show
	 * uses it as the notification ID, then increments it. The first message gets 3 for both,
	 * leaving 4 for the next, so posted notifications stay separate.
	 */
	public static int NOTIF_CONNECTED = 3;
	public static int dd=1;

	public NotificationUtil(Context mContext,MessageInfo messageInfo) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
		// Splash sits beneath the message screen in the built stack, so going back from the
		// message lands there.
		stackBuilder.addNextIntentWithParentStack(new Intent(mContext, SplashActivity.class));
		Intent resultIntent = new Intent(mContext, MessageContenActivity.class);
		// The %1$d placeholder needs an integral id.
		String url = String.format(Locale.CHINA, UrlConstant.BASE + "message/detail/%1$d",
				messageInfo.getId());
		resultIntent.putExtra("webviewurl", url);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
				NOTIF_CONNECTED, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setAutoCancel(true);
		builder.setContentTitle(messageInfo.getTitle());
		builder.setContentText(messageInfo.getContent());
		builder.setContentIntent(resultPendingIntent);
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setSmallIcon(mContext.getApplicationInfo().icon);
		notification = builder.build();
		if (manager == null) {
			manager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
	
	}

	public void show(){
		manager.notify(NOTIF_CONNECTED++, notification);
	}
}
