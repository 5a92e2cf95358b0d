/*
 * Stand-in for the RongCloud push SDK's vivo receiver (not served by a registry): only the members
 * this app calls. With no Rong push server the registration id is only logged; a tapped IM
 * notification opens the app.
 */
package io.rong.push.platform.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import io.rong.push.common.RLog;
import io.rong.push.platform.PlatformClick;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        RLog.d("VivoPushMessageReceiver", "reg id " + regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        PlatformClick.openApp(context);
    }
}
