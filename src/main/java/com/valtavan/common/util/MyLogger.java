package com.valtavan.common.util;

import android.util.Log;

/**
 * 日志输出工具, one shared instance; the tag is set once by the application (app name).
 */
public class MyLogger {

    private static final MyLogger sLogger = new MyLogger();

    private String tag = "ValtaVan";

    private MyLogger() {
    }

    public static MyLogger getLogger() {
        return sLogger;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void v(Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void d(Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * 带参数的调试日志: the values are appended to the message, separated by spaces.
     */
    public void d(String msg, Object... values) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (values != null) {
            for (Object value : values) {
                sb.append(' ').append(value);
            }
        }
        Log.d(tag, sb.toString());
    }

    public void i(Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 输出异常及其堆栈
     */
    public void error(Throwable tr) {
        Log.e(tag, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }
}
