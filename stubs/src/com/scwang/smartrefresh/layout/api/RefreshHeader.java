/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by a registry): only the members this app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown above the content while it is pulled down or refreshing.
 */
public interface RefreshHeader {

    View getView();

    /** percent: pulled distance / header height; 1 or more means releasing starts a refresh. */
    void onPulling(float percent);

    void onStart();

    /** Returns how long (ms) the finished state stays shown before the header closes. */
    int onFinish(boolean success);
}
