/*
 * Stand-in for the Meizu push SDK (not served by a registry): the receiver base the app's push
 * receiver extends. It turns the stand-in's broadcasts (action ACTION, registered in the manifest)
 * into the callbacks: a registration result, or a pass-through message.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.meizu.cloud.pushsdk.action.RECEIVE";
    static final String EXTRA_METHOD = "method";
    static final String METHOD_REGISTER = "register";
    static final String METHOD_MESSAGE = "message";
    static final String EXTRA_PUSH_ID = "push_id";
    static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        String method = intent.getStringExtra(EXTRA_METHOD);
        if (METHOD_REGISTER.equals(method)) {
            onRegisterStatus(context, new RegisterStatus("200", intent.getStringExtra(EXTRA_PUSH_ID)));
        } else if (METHOD_MESSAGE.equals(method)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
        }
    }

    public void onMessage(Context context, String message) {
    }

    public void onMessage(Context context, String message, String platformExtras) {
    }

    public void onMessage(Context context, Intent intent) {
    }

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }
}
