/*
 * Stand-in for the Umeng analytics SDK (not served by a registry): only the members this app calls.
 * It sends nothing; each event is written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        log("event " + eventId + " " + attributes);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void setAutoLocation(boolean autoLocation) {
    }

    /** There is no online configuration server, so no parameters arrive. */
    public static void updateOnlineConfig(Context context) {
    }

    /** Returns "" as no online parameter is ever set. */
    public static String getConfigParams(Context context, String key) {
        return "";
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.i(TAG, msg);
        } else {
            Log.d(TAG, msg);
        }
    }
}
