/*
 * Adds pull-to-refresh and paging on top of QFBaseOkHttpRecyclerView, which supplies the request
 * handling, the adapter and the RecyclerView. A refresh gesture resets to startPage and reloads,
 * while a load-more gesture or preLoadmore requests the next page. Each result passes through
 * onLoadDataComplete, which replaces or appends items and updates the isLastPage flag and the page
 * counter. It then hands the adapter's full item list to the base class.
 */
package com.valtavan.common.network;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.widget.QfSmartRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public abstract class QFOkHttpSmartRefreshLayout<T> extends QFBaseOkHttpRecyclerView<RecyclerView,T> implements OnRefreshListener, OnLoadmoreListener {
    BaseActivity mContext;
    /**
     * Set when the last page arrives and cleared on each refresh that returns items, so outside
     * code can tell whether more data exists.
     */
    public boolean isLastPage;
    /**
     * When true, a refresh no longer re-enables load-more; set through disableLoadmore(boolean).
     */
    public boolean disableLoadmore;
    /**
     * Paging state with the same meaning as in QFCommonSmartRefreshLayout: page resets to
     * startPage on refresh and advances after each full page.
     */
    protected int    startPage  = 1;
    protected int    page       = 1;
    protected int    minPageSize = 15;
    protected boolean refresh = true;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected RecyclerViewBaseAdapter       mWrapAdapter;

    public QFOkHttpSmartRefreshLayout(BaseActivity context, String url, int method, SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(context, url, method, recyclerView);
        mContext            = context;
        mSmartRefreshLayout = refreshLayout;
        initView();
    }

    public QFOkHttpSmartRefreshLayout(BaseActivity context, String url, int method, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, int start, int pageSize) {
        super(context, url, method, recyclerView);

        mContext            = context;
        mSmartRefreshLayout = refreshLayout;
        startPage = start;
        minPageSize = pageSize;
        initView();
    }

    private void initView() {
        QfSmartRefreshHeader header = new QfSmartRefreshHeader(mContext);
        header.setEnableLastTime(false);//此句用于隐藏最后更新事件
        header.setArrowResource(R.drawable.xlistview_arrow);
        header.setFinishDuration(100);
        mSmartRefreshLayout.setRefreshHeader(header);
        mSmartRefreshLayout.setHeaderHeight(120);

        ClassicsFooter classicsFooter = new ClassicsFooter(context);
        mSmartRefreshLayout.setRefreshFooter(classicsFooter);

        // mWrapAdapter holds the adapter provided by the base class and is the object the notify
        // calls use.
        mWrapAdapter = getmAdapter();
        mRecyclerView.setAdapter(mWrapAdapter);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.addItemDecoration(getDivider());
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return minPageSize;
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh = true;
        page = startPage;

        loadData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        refresh = false;
        loadData();
    }

    /**
     * Requests the next page from code, with the same effect as a load-more gesture.
     */
    public void preLoadmore(){
        refresh = false;
        loadData();
    }

    public void disableLoadmore(boolean value){
        disableLoadmore = value;
    }

    /**
     * Runs the base setup first, then starts a first-page load as a refresh.
     */
    @Override
    public void setListView() {
        super.setListView();
        refresh = true;
        page = startPage;

        loadData();
    }


    public RecyclerView.ItemDecoration getDivider() {
        DividerItemDecoration dividerItem = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(context, R.drawable.qf_divider);
        dividerItem.setDrawable(verticalDivider);
        return dividerItem;
    }

    @Override
    public Type genParseType() {
        return null;
    }

    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Follows the same paging rules as QFCommonSmartRefreshLayout, plus the isLastPage flag and
     * disableLoadmore. On every path, including an empty page, the base class receives the
     * adapter's whole list rather than just the new page.
     */
    @Override
    protected void onLoadDataComplete(List<T> newItems) {
        if (newItems == null || newItems.size() == 0) {
            if (refresh) {
                mSmartRefreshLayout.finishRefresh();
                // 下拉刷新列表为空，此处可使用空页面填充，代码待完善
                getmAdapter().reset();
                mWrapAdapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadmore(0);
            mSmartRefreshLayout.setEnableLoadmore(false);
            super.onLoadDataComplete(getmAdapter().getmObjects());
            return;
        }

        if (refresh) {
            if (!disableLoadmore) {
                mSmartRefreshLayout.setEnableLoadmore(true);
            }
            mSmartRefreshLayout.finishRefresh();
            // 刷新的时候也需要清空数据
            getmAdapter().reset();
            isLastPage = false;
        }

        mSmartRefreshLayout.finishLoadmore(0);

        getmAdapter().addAll(newItems);
        mWrapAdapter.notifyDataSetChanged();

        // With minPageSize 15, a page of 15 items moves page from 1 to 2; a page of 4 items sets
        // isLastPage and turns load-more off.
        if (isLastPage(newItems)) {
            isLastPage = true;
            mSmartRefreshLayout.setEnableLoadmore(false);
        } else {
            page++;
        }
        super.onLoadDataComplete(getmAdapter().getmObjects());
    }

    protected boolean isLastPage(List<T> newItems) {
        return newItems.size() < minPageSize ? true : false;
    }

    /**
     * The base class handles the error first; then the header and footer are stopped and the list
     * is redrawn from whatever the adapter now holds.
     */
    @Override
    protected void handleException(Exception ex) {
        super.handleException(ex);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadmore(0);
        mWrapAdapter.notifyDataSetChanged();
    }
}
