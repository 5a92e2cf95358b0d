/*
 * Turns broadcasts with the action "com.im.receive" into a system notification, unless the
 * chat_widow preference is set or push is turned off in the prefs file. Tapping the notification
 * opens ERPMainActivity, marked as opened from a notification.
 */
package com.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.erp.qenum.WhatToMainEnum;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;

public class IMBroadcastReceiver extends BroadcastReceiver {
	/**
	 * A fixed id means each new message replaces the previous notification instead of stacking.
	 */
	public static final int NOTIFY_ID = 1;
	String mGroupId,message;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.im.receive")) {
			// The defaults are chat_widow false and push true, so when neither preference has been
			// written a notification is shown.
			boolean chat = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("chat_widow", false);
			boolean push = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("push", true);
			if(!chat && push){
				// Both fields belong to the receiver instance: if an extra is absent, the field
				// keeps any earlier value or stays null.
				if(intent.hasExtra("VoipId")){
					mGroupId = intent.getStringExtra("VoipId");
				}
				if(intent.hasExtra("im_content")){
					message =  intent.getStringExtra("im_content");
				}
				showNotify(message,context);
			}
			
		}
	}
	private void showNotify(String message, Context context) {
		MyApplication application = MyApplication.getInstance();
		Notification notification = new Notification();
		notification.icon =  R.drawable.nf_icon;
		notification.tickerText = "盘客通通知";
		notification.when = System.currentTimeMillis();
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 0;
		notification.ledOffMS = 1;
		// FLAG_AUTO_CANCEL removes the notification when it is tapped; sound, vibration and lights
		// use the system defaults.
		notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;
		notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		
		// The custom layout puts a fixed title in tvTitle and the message text in tvContent.
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_push);
		notification.contentView.setTextViewText(R.id.tvTitle, "客户消息");
		notification.contentView.setTextViewText(R.id.tvContent, message);
		
		Intent intent = new Intent(application, ERPMainActivity.class);
		// CLEAR_TOP brings an existing ERPMainActivity to the front and closes the activities
		// above it, instead of stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(Extras.ENUM_KEY, WhatToMainEnum.FromNotification);
		PendingIntent contentIntent = PendingIntent.getActivity(application, 0, intent, 0);
		notification.contentIntent = contentIntent;
		NotificationManager mana = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		mana.notify(NOTIFY_ID, notification);
	}
}
