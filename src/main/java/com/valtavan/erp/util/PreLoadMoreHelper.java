/*
 * Drives paging for a RecyclerView from a scroll listener instead of the refresh layout's own
 * load-more. Once a downward scroll brings the last visible row within remainCount of the end, and
 * xListViewHelper is not on its last page, it asks for a preload at most once per 500 ms.
 */
package com.valtavan.erp.util;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valtavan.common.network.QFOkHttpSmartRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PreLoadMoreHelper {

    boolean isLoadMore = false;
    long lastTime;

    public void preLoadmore(final SmartRefreshLayout refreshLayout, final QFOkHttpSmartRefreshLayout xListViewHelper, RecyclerView recyclerView, int remainCount) {
        // Both built-in load-more paths are switched off, so only the listener below requests
        // pages.
        refreshLayout.setEnableLoadmore(false);
        xListViewHelper.disableLoadmore(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItems = recyclerView.getAdapter().getItemCount();
                // The adapter must be non-null and the layout manager a LinearLayoutManager or
                // subclass, or this throws.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisilibleItem = linearLayoutManager.findLastVisibleItemPosition();
                long currentTime = 0 ;

                // With 20 items and remainCount 5, this fires once position 15 or later is
                // visible.
                if (totalItems - remainCount <= lastVisilibleItem && dy > 0 && !xListViewHelper.isLastPage) {
                    currentTime = SystemClock.elapsedRealtime();
                    // throttle: ignore triggers within 500 ms of the previous one
                    if(currentTime - lastTime < 500) {
                        return;
                    }
                    xListViewHelper.preLoadmore();
                    isLoadMore = true;
                }

                // A throttled trigger returns before this line, so the window is measured from the
                // last preload that ran. A non-qualifying scroll writes 0 here, so the next
                // qualifying scroll is never throttled.
                lastTime = currentTime ;
            }
        });

    }
}
