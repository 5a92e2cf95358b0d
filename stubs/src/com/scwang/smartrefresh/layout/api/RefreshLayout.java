/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by a registry): only the members this app calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as the listeners receive it.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore(int delayed);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setEnableRefresh(boolean enable);
}
