/*
 * Stand-in for the RongCloud push SDK (not served by a registry): its log, written to Android's log.
 */
package io.rong.push.common;

import android.util.Log;

public class RLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
