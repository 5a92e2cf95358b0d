package com.valtavan.common.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickFilter {

    //两次点击的最小间隔(毫秒)
    private static final long INTERVAL = 800;

    private static long lastClickTime;

    /**
     * @return true when called again within INTERVAL of the last accepted click
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
