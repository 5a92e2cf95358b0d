/*
 * Stand-in for the Hisun (CCP) voice SDK (not served by a registry): its log, written to Android's
 * log.
 */
package com.hisun.phone.core.voice.util;

import android.util.Log;

public class Log4Util {
    private static final String TAG = "Log4Util";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
