package com.valtavan.im.util;

import android.util.Log;

/**
 * IM 模块日志工具。只带消息的重载统一使用 {@link #TAG}。
 */
public class LogUtil {

    public static final String TAG = "ValtaVanIM";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
