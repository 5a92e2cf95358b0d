/*
 * Stand-in for the Baidu cloud push SDK (not served by a registry): only the members this app calls.
 * There is no push server: startWork binds at once, telling the app's PushMessageReceiver (through
 * a broadcast to this package) a user id and channel id made from the device.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + device + "/" + apiKey;
        String userId = UUID.nameUUIDFromBytes(("user:" + seed).getBytes()).toString().replace("-", "");
        long channelId = UUID.nameUUIDFromBytes(("channel:" + seed).getBytes()).getMostSignificantBits() & Long.MAX_VALUE;
        Intent bind = new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND)
                .putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
                .putExtra(PushMessageReceiver.EXTRA_USER_ID, userId)
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, String.valueOf(channelId))
                .putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        context.sendBroadcast(bind);
    }
}
