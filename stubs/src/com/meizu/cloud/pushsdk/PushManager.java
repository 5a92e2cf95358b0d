/*
 * Stand-in for the Meizu push SDK (not served by a registry): only the members this app calls.
 * There is no push server: register() gives a stable id made from the device, keeps it, and tells
 * the app's MzPushMessageReceiver (a broadcast to this package); unRegister() drops it.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "meizu_push";
    private static final String KEY_PUSH_ID = "push_id";

    public static void register(Context context, String appId, String appKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String pushId = UUID.nameUUIDFromBytes(("meizu:" + appId + "/" + device).getBytes())
                .toString().replace("-", "");
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PUSH_ID, pushId).apply();
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_METHOD, MzPushMessageReceiver.METHOD_REGISTER)
                .putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, pushId));
    }

    public static void unRegister(Context context, String appId, String appKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_PUSH_ID).apply();
    }

    /** "" when not registered. */
    public static String getPushId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PUSH_ID, "");
    }
}
