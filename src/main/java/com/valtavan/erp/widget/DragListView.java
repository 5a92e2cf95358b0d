package com.valtavan.erp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.valtavan.common.widget.XListView;
import com.valtavan.erp.model.PageBean;

/**
 * Pull-to-refresh list with a load-more footer, shown while there are pages left
 * (setFootViewVisible). The owner ends a request with onRefreshComplete / onLoadMoreComplete.
 */
public class DragListView extends XListView {

    /** Refresh and load-more requests of the list. */
    public interface OnRefreshLoadingMoreListener extends IXListViewListener {
    }

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
        setXListViewListener(listener);
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    /** Ends a load-more; with noMore the footer goes away. */
    public void onLoadMoreComplete(boolean noMore) {
        stopLoadMore();
        if (noMore) {
            setPullLoadEnable(false);
        }
    }

    /** Shows the load-more footer while the page is not the last one; null hides it. */
    public void setFootViewVisible(PageBean pageBean) {
        setPullLoadEnable(pageBean != null && pageBean.getCurrentPage() < pageBean.getPageCount());
    }
}
