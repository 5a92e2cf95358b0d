/*
 * Stand-in for the vivo push SDK (not served by a registry): only the members this app calls.
 * There is no push server: turning push on gives a stable registration id made from the device,
 * told to the app's push receiver (a broadcast to this package). isSupport() tells whether the
 * device is a vivo one.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void turnOnPush(IPushActionListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String regId = UUID.nameUUIDFromBytes(("vivo:" + context.getPackageName() + "/" + device).getBytes())
                .toString().replace("-", "");
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId));
        answer(listener);
    }

    public void turnOffPush(IPushActionListener listener) {
        answer(listener);
    }

    private static void answer(final IPushActionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(0);
                }
            });
        }
    }
}
