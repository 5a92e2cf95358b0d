/*
 * Stand-in for the OPPO (ColorOS) push SDK (not served by a registry): only the members this app
 * calls. There is no push server: register() answers its callback, on the main thread, with a
 * stable id made from the device. isSupportPush() tells whether the device is an OPPO one.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PushCallback callback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        String brand = Build.BRAND + " " + Build.MANUFACTURER;
        return brand.toLowerCase().contains("oppo");
    }

    public void register(Context context, String appKey, String appSecret, final PushCallback callback) {
        this.callback = callback;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String registerId = UUID.nameUUIDFromBytes(("oppo:" + appKey + "/" + device).getBytes())
                .toString().replace("-", "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(0, registerId);
            }
        });
    }

    public void unRegister() {
        final PushCallback registered = callback;
        callback = null;
        if (registered != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    registered.onUnRegister(0);
                }
            });
        }
    }
}
