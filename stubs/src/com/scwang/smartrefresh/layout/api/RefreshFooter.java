/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by a registry): only the members this app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown below the content while it is pulled up or loading more.
 */
public interface RefreshFooter {

    View getView();

    /** percent: pulled distance / footer height; 1 or more means releasing starts loading. */
    void onPulling(float percent);

    void onStart();

    /** Returns how long (ms) the finished state stays shown before the footer closes. */
    int onFinish(boolean success);
}
