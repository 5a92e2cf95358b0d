package com.valtavan.common.network;

import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 分页列表 (OkHttp): pull to refresh starts again at startPage, pulling up loads the next page;
 * a page shorter than minPageSize is the last one.
 */
public abstract class QFOkHttpXListView<T> extends QFBaseOkHttpListView<XListView, T> implements XListView.IXListViewListener {

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected int startPage = 1;
    protected int page = 1;
    protected int minPageSize = 15;
    protected boolean refresh = true;

    public QFOkHttpXListView(BaseActivity context, String url, int networkType, XListView listView) {
        super(context, url, networkType, listView);
    }

    public QFOkHttpXListView(BaseActivity context, String url, int networkType, XListView listView, int startPage, int minPageSize) {
        super(context, url, networkType, listView);
        this.startPage = startPage;
        this.minPageSize = minPageSize;
        page = startPage;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return minPageSize;
    }

    /**
     * Adds the page to the adapter (a refresh first empties it); the base class then gets the
     * adapter's whole list.
     */
    @Override
    protected void onLoadDataComplete(List<T> newItems) {
        if (refresh) {
            mAdapter.reset();
        }
        if (newItems == null || newItems.size() == 0) {
            listView.setPullLoadEnable(false);
        } else {
            mAdapter.addAll(newItems);
            if (isLastPage(newItems)) {
                listView.setPullLoadEnable(false);
            } else {
                page++;
            }
        }
        onLoad();
        super.onLoadDataComplete(mAdapter.getmObjects());
    }

    /**
     * A page shorter than minPageSize is the last one.
     */
    protected boolean isLastPage(List<T> newItems) {
        return newItems.size() < minPageSize;
    }

    @Override
    protected void handleException(Exception ex) {
        onLoad();
        super.handleException(ex);
    }

    @Override
    public void onRefresh() {
        refresh = true;
        page = startPage;
        listView.setPullLoadEnable(isCanPullLoad());
        listView.setPullRefreshEnable(isCanRefresh());
        loadData();
    }

    @Override
    public void onLoadMore() {
        refresh = false;
        loadData();
    }

    protected void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(df.format(new Date()));
    }

    @Override
    public void setListView() {
        super.setListView();
        refresh = true;
        page = startPage;
        listView.setPullLoadEnable(isCanPullLoad());
        listView.setPullRefreshEnable(isCanRefresh());
        listView.setXListViewListener(this);
        loadData();
    }

    public boolean isCanPullLoad() {
        return true;
    }

    public boolean isCanRefresh() {
        return true;
    }
}
