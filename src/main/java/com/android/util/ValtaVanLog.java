/*
 * Wraps android.util.Log at info, debug, error, verbose and warn levels, prepending a fixed marker
 * to every message while passing tag and throwable through unchanged.
 */
package com.android.util;

import android.util.Log;

/**
 * 日志打印工具
 *
 */
public class ValtaVanLog {
    /**
     * Joined to msg with no separator, so it starts the message text rather than the tag.
     */
    private static final String fuxi ="----ValtaVan-----";

    public static void i(String tag, String msg) {
            Log.i(tag, fuxi+msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
            Log.i(tag, fuxi+msg, tr);
    }

    public static void d(String tag, String msg) {
            Log.d(tag,fuxi+msg);
    }

    public static void e(String tag, String msg) {
            Log.e(tag, fuxi+msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
            Log.e(tag, fuxi+msg, tr);
    }

    public static void v(String tag, String msg) {
            Log.v(tag, fuxi+msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
            Log.v(tag, fuxi+msg, tr);
    }

    public static void w(String tag, String msg) {
            Log.w(tag, fuxi+msg);
    }

    /**
     * No message is taken here, so this output carries no marker.
     */
    public static void w(String tag, Throwable tr) {
            Log.w(tag, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
            Log.w(tag, fuxi+msg, tr);
    }
}
