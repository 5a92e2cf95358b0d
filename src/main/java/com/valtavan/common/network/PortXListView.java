/*
 * Adds pull-to-refresh and page-by-page loading on an XListView. setListView and onRefresh reset
 * page to startPage and mark the load as a refresh, while onLoadMore keeps the current page.
 * onLoadDataComplete clears the adapter on a refresh, appends the new rows, advances page only
 * after a full page, and turns off load-more on a short or empty page. Subclasses read the current
 * page and size through getPage and getPageSize.
 */
package com.valtavan.common.network;

import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class PortXListView<T> extends PortBaseListView<XListView, T> implements XListView.IXListViewListener {

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 客套系统查询有关页码的，都是从1开始的
    protected int startPage = 1;  // 表示数据加载从第几页开始的，默认是第一页开始的，如果是从第0页开始，初始值就设置为0
    protected int page = 1;
    protected int minPageSize = 15;  // 客套系统查询有关的，基本上都是15条的

    /**
     * @param context
     * @param listView
     */
    public PortXListView(BaseActivity context, XListView listView) {
        super(context, listView);
    }

    public PortXListView(BaseActivity context, XListView listView, int startPage, int minPageSize) {
        super(context, listView);
        this.startPage =startPage;
        this.minPageSize =minPageSize;
        // The paging counter starts from the given first page instead of the default 1.
        page = startPage;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return minPageSize;
    }

    /**
     * ListView数据加载完成后进行处理
     *
     * @param newItems
     */
    @Override
    protected void onLoadDataComplete(List<T> newItems) {
        // An empty reply during a refresh clears the old rows, and in every case disables further
        // load-more.
        if (newItems == null || newItems.size() == 0) {
            if (refresh) { // 如果是刷新状态，需要重置Adapter
                mAdapter.reset();
            }
            listView.setPullLoadEnable(false);
        } else {
            if (refresh) { // 如果是刷新状态，需要重置Adapter
                mAdapter.reset();
            }
            mAdapter.addAll(newItems);
            mylogger.d("当前页数 :: " + page);
            // Example with minPageSize 15: a first page of 15 rows moves page from 1 to 2 and
            // keeps load-more on; a next page of 7 rows disables load-more and leaves page at 2.
            if (newItems.size() < minPageSize) {
                // 当前一页不足minPageSize条，表示已全部加载完成
                listView.setPullLoadEnable(false);
                if (isShowOtherItem()) {
                    showOtherItem();
                }
            } else {
                // 如果当前满一页，表示还有可能有下一页，页数就加1
                page++;
            }
        }
        // Both pull indicators are stopped and the refresh time is stamped before the placeholder
        // is updated.
        onLoad();
        // The whole adapter contents are passed, so the base class shows no-data only when the
        // list as a whole is empty, not when just the latest page is.
        super.onLoadDataComplete(mAdapter.getmObjects());
    }

    @Override
    public void onRefresh() {
        refresh = true;
        // Restarting at startPage together with refresh = true makes the next result replace the
        // current rows.
        page = startPage;
        listView.setPullLoadEnable(isCanPullLoad());
        listView.setPullRefreshEnable(isCanRefresh());
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The current page value was already advanced by the last full page, so this load requests
        // the next one and appends its rows.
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

    /**
     * 是否显示其他布局
     *
     * @return
     */
    public boolean isShowOtherItem() {
        return false;
    }

    /**
     * 显示其他布局
     */
    public void showOtherItem() {
    }

    /**
     * 隐藏其他布局
     */
    public void hideOtherItem() {
    }
    
}
