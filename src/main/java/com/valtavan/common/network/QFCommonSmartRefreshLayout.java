/*
 * Drives a paged pull-to-refresh list by wiring a SmartRefreshLayout and a RecyclerView together
 * and fetching pages over HTTP through QFOkHttpClient. Both the refresh and the load-more gestures
 * end in loadData; they differ only in whether the page counter is reset and the refresh flag is
 * set. Each request carries the subclass's params, headers and method, and a QFJsonCallback parses
 * the body with the type from genParseType before passing it to onParseComplete. A subclass pulls
 * the items out of that object and hands them to onLoadDataComplete, which replaces or appends
 * items, stops the header and footer animations, and advances or stops paging.
 */
package com.valtavan.common.network;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.QfSmartRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

@NBSInstrumented
public  abstract class QFCommonSmartRefreshLayout<T> implements OnRefreshListener, OnLoadmoreListener {
    /**
     * First page number. Every refresh and every setListView call resets page to this value, so a
     * backend that counts from 0 needs the six-argument constructor.
     */
    protected int startPage = 1;
    /**
     * Page to request next. onLoadDataComplete increments it after each page that is not the last,
     * so with startPage 1 a full first page makes the next load-more ask for page 2.
     */
    protected int page = 1;
    /**
     * Page size used to detect the last page: a page with fewer items than this ends paging.
     */
    protected int minPageSize = 15;
    /**
     * True while the pending load is a refresh, which makes onLoadDataComplete clear the adapter
     * before adding items; false for load-more, which appends to the existing items.
     */
    protected boolean refresh = true;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected RecyclerViewBaseAdapter<T> mWrapAdapter;

    protected String url;

    private Activity mContext;

    public QFCommonSmartRefreshLayout(Activity context, String url,SmartRefreshLayout refreshLayout,RecyclerView recyclerView) {
        this.mContext = context;
        this.url = url;
        mSmartRefreshLayout = refreshLayout;
        mRecyclerView     = recyclerView;
        // initView runs last so the layout, the list and the page settings are already assigned
        // when the adapter and the listeners are created.
        initView();
    }

    public QFCommonSmartRefreshLayout(Activity context, String url,SmartRefreshLayout refreshLayout,RecyclerView recyclerView, int start, int pageSize) {
        this.mContext = context;
        this.url = url;
        mSmartRefreshLayout = refreshLayout;
        mRecyclerView     = recyclerView;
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

        ClassicsFooter classicsFooter = new ClassicsFooter(mContext);
        mSmartRefreshLayout.setRefreshFooter(classicsFooter);

        // genListViewAdapter is called from this constructor, before any subclass constructor body
        // runs, so it must not rely on subclass fields that are set there.
        mWrapAdapter = genListViewAdapter();
        mRecyclerView.setAdapter(mWrapAdapter);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.addItemDecoration(getDivider());
        // Registering this object as both listeners routes the pull-down gesture to onRefresh and
        // the pull-up gesture to onLoadmore.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadmoreListener(this);
    }

    public RecyclerView.ItemDecoration getDivider() {
        DividerItemDecoration dividerItem = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = ContextCompat.getDrawable(mContext, R.drawable.qf_divider);
        dividerItem.setDrawable(verticalDivider);
        return dividerItem;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return minPageSize;
    }

    public RecyclerViewBaseAdapter<T> getmAdapter() {
        return mWrapAdapter;
    }


    /**
     * Resets to the first page and marks the load as a refresh, so the result replaces the current
     * list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refresh = true;
        page = startPage;

        loadData();
    }

    /**
     * Leaves page unchanged, because onLoadDataComplete has already advanced it past the last
     * loaded page.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        refresh = false;

        loadData();
    }

    /**
     * Starts the first load from code, with the same state changes as a pull-down refresh.
     */
    public void setListView() {
        refresh = true;
        page = startPage;

        loadData();
    }

    /**
     * Default adds no extra headers; setRequestProperty skips a null header map.
     */
    protected Map<String, String> getAdditionHeaders() {
        return null;
    }

    public abstract Map<String, String> getParams();

    /**
     * doExecute sends any value other than "GET" as a POST.
     */
    public String getMethod() {
        return "POST";
    }

    /**
     * Fallback URL source, consulted only while the constructor URL is empty.
     */
    public String genUrl() {
        return null;
    }

    /**
     * Entry point for every load. Once genUrl supplies a URL it is stored in url and reused on
     * later calls. If the URL is still empty, the method returns without touching the refresh
     * layout, so a spinner started by a gesture keeps running.
     */
    public void loadData() {
        if (TextUtils.isEmpty(url)) {
            url = genUrl();
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An offline request goes through handleException, so the header and footer are stopped
        // and the user sees the network message.
        if (!Utils.isNetworkAvailable(mContext)) {
            handleException(new NetworkUnavailableException(mContext.getString(R.string.net_work_error)));
            return;
        }

        // When isDebugRun returns true, no request is made; the string from genDummpyData is
        // parsed instead and ends in the same onParseComplete path.
        if (!isDebugRun()) {
            doExecute();
        } else {
            onDummpyParse(genDummpyData());
        }
    }

    protected boolean isDebugRun() {
        return false;
    }

    protected String genDummpyData() {
        return null;
    }

    /**
     * Parses the dummy JSON with the same type as a real response; any exception while parsing
     * becomes an HttpParseException and goes to handleException.
     */
    protected void onDummpyParse(final String jsonData) {
        Gson gson = new GsonBuilder().create();

        try {
            Type type = genParseType();
            Object response = NBSGsonInstrumentation.fromJson(gson, jsonData,type);
            onParseComplete(response);
        } catch (Exception ex) {
            handleException(
                    new HttpParseException(mContext.getString(R.string.parse_error), ex));
        }
    }

    public abstract RecyclerViewBaseAdapter<T> genListViewAdapter();

    /**
     * Both branches send the same URL, headers and params and differ only in the HTTP method. Each
     * callback forwards a parsed result to onParseComplete and an error to handleException.
     */
    private void doExecute() {
        if (TextUtils.equals("GET", getMethod())) {
            QFOkHttpClient.getRequest(url, getAdditionHeaders(), getParams(), new QFJsonCallback() {
                @Override
                public void onResponse(boolean isFromCache, Object responseObj, Request request, @Nullable okhttp3.Response response) {
                    onParseComplete(responseObj);
                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    handleException(e);
                }

                @Override
                public Type getParseType() {
                    return genParseType();
                }
            });
        } else {
            QFOkHttpClient.postRequest(url, getAdditionHeaders(), getParams(), new QFJsonCallback() {
                @Override
                public void onResponse(boolean isFromCache, Object responseObj, Request request, @Nullable okhttp3.Response response) {
                    onParseComplete(responseObj);
                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    handleException(e);
                }

                @Override
                public Type getParseType() {
                    return genParseType();
                }
            });
        }
    }

    public abstract Type genParseType();

    /**
     * Hook that receives the object parsed with genParseType; the base implementation does
     * nothing. The shown code stops the header and footer only in onLoadDataComplete and
     * handleException, so a subclass must extract its items here and call onLoadDataComplete.
     */
    protected void onParseComplete(Object responseObj) {

    }

    /**
     * Applies one page of results. A null or empty page ends paging: on a refresh the list is also
     * cleared, and load-more is disabled in both cases. Otherwise a refresh first re-enables
     * load-more and clears the old items, and then the page is appended.
     */
    protected void onLoadDataComplete(Object responseObj, List newItems) {
        if (newItems == null || newItems.size() == 0) {
            if (refresh) {
                mSmartRefreshLayout.finishRefresh();
                // 下拉刷新列表为空，此处可使用空页面填充，代码待完善
                getmAdapter().reset();
                mWrapAdapter.notifyDataSetChanged();
            }
            mSmartRefreshLayout.finishLoadmore(0);
            mSmartRefreshLayout.setEnableLoadmore(false);
            return;
        }

        if (refresh) {
            mSmartRefreshLayout.setEnableLoadmore(true);
            mSmartRefreshLayout.finishRefresh();
            // 刷新的时候也需要清空数据
            getmAdapter().reset();
        }

        mSmartRefreshLayout.finishLoadmore(0);

        getmAdapter().addAll(newItems);
        mWrapAdapter.notifyDataSetChanged();

        // Example with minPageSize 15: a page of 15 items leaves load-more on and moves page from
        // 1 to 2; a page of 9 items disables load-more and leaves page unchanged.
        if (isLastPage(responseObj, newItems)) {
            mSmartRefreshLayout.setEnableLoadmore(false);
        } else {
            page++;
        }
    }

    /**
     * Decides by size alone; override it to decide from responseObj instead.
     */
    protected boolean isLastPage(Object responseObj, List<T> newItems) {
        return newItems.size() < minPageSize ? true : false;
    }

    /**
     * Picks a message by exception type. A network error calls onNetUnavailable, a parse or
     * server-data error shows its own message, any other IOException shows the generic server
     * error, and anything else shows nothing. In every case it then stops both animations and
     * empties the list, including when a load-more fails.
     */
    protected void handleException(Exception ex) {
        if (ex instanceof NetworkUnavailableException) {
            onNetUnavailable(ex.getMessage());
        } else if (ex instanceof HttpParseException) {
            showErrorReason(ex.getMessage());
        } else if (ex instanceof ServerDataExcepton) {
            showErrorReason(ex.getMessage());
        } else if (ex instanceof IOException) {
            showErrorReason(mContext.getString(R.string.server_error));
        }
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadmore(0);
        getmAdapter().reset();
        mWrapAdapter.notifyDataSetChanged();
    }

    /**
     * Overridable; the default shows the message as a short toast on the application context.
     */
    protected void onNetUnavailable(String errorMsg) {
        ToastHelper.ToastSht(errorMsg, mContext.getApplicationContext());
    }

    protected void showErrorReason(String errorReason) {
        ToastHelper.ToastSht(errorReason, mContext.getApplicationContext());
    }

    public abstract RecyclerView.LayoutManager getLayoutManager();
}
