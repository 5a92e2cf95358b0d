/*
 * RecyclerView version of the list loader: it resolves a URL, checks connectivity, POSTs the
 * parameters with a session key and hands the parsed PortReturnResult to subclass hooks. The
 * constructor builds the adapter but does not set it on the RecyclerView. On success the data
 * field goes straight to onLoadDataComplete. Errors pass through commonHandlerError and
 * handleException, which shows a toast and resets the adapter.
 */
package com.valtavan.common.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class QFBaseOkHttpRecyclerView<ListViewType extends RecyclerView, T> {

    /**
     * Built in the constructor; handleException calls reset on it after each error.
     */
    protected RecyclerViewBaseAdapter<T> mAdapter;
    protected BaseActivity context;
    protected String url;
    protected PortReturnResult resultData;
    protected ListViewType mRecyclerView;
    private int networkType;//0是sessionId；1是appSessionId

    public void setListView() {

    }

    public abstract RecyclerViewBaseAdapter<T> genListViewAdapter();

    public RecyclerViewBaseAdapter<T> getmAdapter() {
        return mAdapter;
    }


    public QFBaseOkHttpRecyclerView(BaseActivity context, String url, ListViewType mRecyclerView) {
        this(context, url, 0, mRecyclerView);
    }

    /**
     * genListViewAdapter is called during construction, before subclass fields are initialised, so
     * it must not depend on them.
     */
    public QFBaseOkHttpRecyclerView(BaseActivity context, String url, int networkType, ListViewType mRecyclerView) {
        this.context = context;
        this.url = url;
        this.networkType = networkType;
        this.mRecyclerView = mRecyclerView;
        mAdapter =genListViewAdapter();
    }


    public void loadData() {


        // An empty url falls back to genUrl; if that is empty too, loadData returns with no
        // request and no feedback.
        if (TextUtils.isEmpty(this.url)) {
            this.url = genUrl();
        }

        if (!TextUtils.isEmpty(this.url)) {
            if (!Utils.isNetworkAvailable(context)) {
                handleException(new NetworkUnavailableException(context.getString(R.string.net_work_error)));
            } else {
                // In debug mode genDummpyData is parsed locally; both routes end in
                // onParseComplete.
                if (!isDebugRun()) {
                    doExecute();
                } else {
                    onDummpyParse(genDummpyData());
                }
            }
        }
    }

    private void doExecute() {
        Map<String, String> params = getParams();
        Map<String, String> newParams = addSessionParams(params);

        QFOkHttpClient.postRequest(url, getAdditionHeaders(), newParams,
                new QFJsonCallback() {
                    @Override
                    public void onResponseJson(@NonNull String json) {
                        onResponseData(json);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, Object tPortReturnResult, Request request, @Nullable Response response) {
                        // Assigned before onParseComplete so hooks can read it; the debug path
                        // never sets it.
                        resultData = (PortReturnResult) tPortReturnResult;
                        onParseComplete((PortReturnResult) tPortReturnResult);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // e is nullable here; handleException then shows nothing but still resets
                        // the adapter.
                        super.onError(isFromCache, call, response, e);
                        handleException(e);
                    }

                    @Override
                    public Type getParseType() {
                        return genParseType();
                    }
                });
    }


    /**
     * Returns params unchanged when there is no session id. Only networkType 0 or 1 adds a
     * session key.
     */
    public Map<String, String> addSessionParams(Map<String, String> params) {
        Map<String, String> retParms = params;
        String sessionId = PortUtil.getSessionId(context.loginData);
        if (!TextUtils.isEmpty(sessionId)) {
            if (params == null) {
                retParms = new HashMap<>();
            } else {
                retParms = new HashMap<>(params);
            }
            if (networkType == 1) {
                retParms.put("appsessionid", sessionId);
            } else if (networkType == 0) {
                retParms.put("sessionId", sessionId);
            }
        }

        return retParms;
    }


    protected boolean isDebugRun() {
        return false;
    }

    protected String genDummpyData() {
        return null;
    }

    /**
     * Any exception inside the try, including one from the hooks, surfaces as a parse error. A
     * null jsonData gives a null result and so a server data error.
     */
    protected void onDummpyParse(String jsonData) {
        Gson gson = new GsonBuilder().create();
        try {
            PortReturnResult<T> result = gson.fromJson(jsonData, genParseType());
            onParseComplete(result);
            onResponseData(jsonData);
        } catch (Exception e) {
            handleException(new HttpParseException(context.getString(R.string.parse_error), e));
        }
    }

    public abstract Map<String, String> getParams();

    /**
     * Used only while url is empty; a non-empty return value is kept for later loads.
     */
    public String genUrl() {
        return null;
    }


    /**
     * 如果需要自已添加头部可以重写本方法
     *
     * @return
     */
    protected Map<String, String> getAdditionHeaders() {
        return null;
    }


    /**
     * Should describe a PortReturnResult whose data field is a List of T, because onParseComplete
     * casts getData() to that list.
     */
    public abstract Type genParseType();

    /**
     * 用于处理某些特别返回的数据
     *
     * @param jsonData
     */
    protected void onResponseData(String jsonData) {

    }

    /**
     * 正常返回处理，用于处理需要装载数据以外的东西
     *
     * @param tPortReturnResult
     */
    protected void onNormalResult(PortReturnResult tPortReturnResult) {

    }

    /**
     * 获取到数据以后的填充数据
     */

    protected void onLoadDataComplete(List<T> data) {
    }

    /**
     * There is no per-type extraction and no getResult() fallback here: after onNormalResult, the
     * data field is cast to List<T> and passed on even when null.
     */
    protected void onParseComplete(PortReturnResult result) {
        if (result == null) {
            handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
        } else {
            if (result.isSucceed()) {
                onNormalResult(result);
                onLoadDataComplete((List<T>) result.getData());
            } else {
                commonHandlerError(result);
            }
        }
    }

    /**
     * 错误信息处理
     *
     * @param result
     */
    protected void commonHandlerError(PortReturnResult result) {
        // Any of these four codes takes the session-expired path, which toasts the description and
        // calls onSessionExpire without resetting the adapter; any other failure code becomes a
        // ServerDataExcepton.
        if ("4000".equals(result.getCode()) || "6000".equals(result.getCode()) || "5000".equals(result.getCode()) ||
                "C0001".equals(result.getCode())) {
            ToastHelper.ToastSht(result.getDesc(), context);
            result.onSessionExpire(context);
        } else {
            handleException(new ServerDataExcepton(result.getDesc()));
        }
    }

    /**
     * Every call resets the adapter, whatever the exception; an unknown or null exception shows no
     * toast.
     */
    protected void handleException(Exception ex) {
        if (ex instanceof NetworkUnavailableException) {
            onNetUnavailable(ex.getMessage());
        } else if (ex instanceof HttpParseException) {
            showErrorReason(ex.getMessage());
        } else if (ex instanceof ServerDataExcepton) {
            showErrorReason(ex.getMessage());
        } else if (ex instanceof IOException) {
            showErrorReason(context.getString(R.string.server_error));
        }
        getmAdapter().reset();
    }


    protected void onNetUnavailable(String errorMsg) {
        ToastHelper.ToastSht(errorMsg, context.getApplicationContext());
    }


    protected void showErrorReason(String errorMsg) {
        ToastHelper.ToastSht(errorMsg, context.getApplicationContext());
    }
}
