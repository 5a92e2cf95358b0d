/*
 * Stand-in for the RongCloud push SDK's Meizu receiver (not served by a registry): only the members
 * this app calls. With no Rong push server the push id is only logged; a tapped IM notification
 * opens the app.
 */
package io.rong.push.platform.meizu;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

import io.rong.push.common.RLog;
import io.rong.push.platform.PlatformClick;

public class MeiZuReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        RLog.d("MeiZuReceiver", "push id " + registerStatus.getPushId());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        PlatformClick.openApp(context);
    }
}
