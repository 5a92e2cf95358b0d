/*
 * Stand-in for the JPush SDK (not served by a registry): only the members this app calls. There is
 * no push server: after init the registration id is a stable id made from the device, and setting
 * tags always succeeds. No push arrives, so the push times have nothing to hold back.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** "" until init has run in this process. */
    public static String getRegistrationID(Context context) {
        if (!initialized) {
            return "";
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("jpush:" + context.getPackageName() + "/" + device).getBytes())
                .toString().replace("-", "");
    }

    /** The callback hears the result on the main thread. */
    public static void setTags(Context context, final Set<String> newTags, final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, null, newTags);
                }
            });
        }
    }
}
