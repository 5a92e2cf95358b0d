/*
 * Stand-in for the RongCloud push SDK's Huawei agent (not served by a registry): only the members
 * this app calls. There are no Huawei mobile services behind it: connecting succeeds, and a token
 * request gives a stable token made from the device, told to the app's Huawei push receiver (a
 * broadcast to this package). Handlers hear results on the main thread.
 */
package io.rong.push.platform.hms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

import io.rong.push.platform.hms.common.handler.ConnectHandler;
import io.rong.push.platform.hms.push.handler.GetTokenHandler;

public final class HMSAgent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context appContext;

    private HMSAgent() {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        appContext = activity.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(0);
            }
        });
    }

    public static final class Push {
        private Push() {
        }

        /** Answers 1 (not connected) when connect has not run. */
        public static void getToken(final GetTokenHandler handler) {
            final Context context = appContext;
            if (context != null) {
                String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String token = UUID.nameUUIDFromBytes(("hms:" + context.getPackageName() + "/" + device).getBytes())
                        .toString().replace("-", "");
                context.sendBroadcast(new Intent(PushReceiver.ACTION).setPackage(context.getPackageName())
                        .putExtra(PushReceiver.EXTRA_TOKEN, token));
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(context != null ? 0 : 1);
                }
            });
        }
    }
}
