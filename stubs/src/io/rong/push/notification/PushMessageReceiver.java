/*
 * Stand-in for the RongCloud push SDK (not served by a registry): the receiver base the app's push
 * receiver extends. It turns broadcasts of ACTION_ARRIVED / ACTION_CLICKED (registered in the
 * manifest; extras EXTRA_PUSH_TYPE, the PushType name, and EXTRA_MESSAGE, a
 * PushNotificationMessage) into the callbacks. There is no push server, so only such a broadcast
 * from within the app brings one.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String EXTRA_PUSH_TYPE = "pushType";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (!(message instanceof PushNotificationMessage)) {
            return;
        }
        String typeName = intent.getStringExtra(EXTRA_PUSH_TYPE);
        PushType type = typeName == null ? PushType.RONG : PushType.valueOf(typeName);
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, type, (PushNotificationMessage) message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, type, (PushNotificationMessage) message);
        }
    }

    /** Returns true when the app shows the notification itself. */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType,
                                                         PushNotificationMessage message);

    /** Returns true when the app handled the click itself. */
    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType,
                                                         PushNotificationMessage message);
}
