/*
 * Base for a single request whose parsed PortReturnResult goes to onNormalResult on success.
 * execute checks the URL and connectivity, then either sends a POST with session parameters or
 * parses canned JSON in debug mode; both paths end in onParseComplete. Failures are routed by
 * exception type to overridable hooks. By default these show a toast, except the no-network hook,
 * which does nothing.
 */
package com.valtavan.common.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtavan.app.base.BaseActivity;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class QFBaseOkhttpRequest<T> {
    private String url;
    BaseActivity context;

    private int networkType;//0是sessionId；1是appSessionId

    /**
     * networkType picks the session key name in addSessionParams; values other than 0 and 1 send
     * no session key.
     */
    public QFBaseOkhttpRequest(BaseActivity context, String url, int networkType) {
        this.url = url;
        this.context = context;
        this.networkType = networkType;
    }

    /**
     * There is no genUrl fallback here: an empty url makes execute do nothing.
     */
    public void execute() {
        if (!TextUtils.isEmpty(this.url)) {
            if (!Utils.isNetworkAvailable(context)) {
                // This exception carries no message, and the default onNetUnavailable is empty, so
                // a missing connection is silent unless a subclass overrides it.
                handleException(new NetworkUnavailableException());
            } else {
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
                        // Unlike the list loaders, the result is not kept in a field; it only
                        // reaches onParseComplete.
                        onParseComplete((PortReturnResult<T>) tPortReturnResult);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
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
     * Always returns a new map, never the caller's and never null, even without a session id. For
     * example, null params with an empty session give an empty HashMap.
     */
    public Map<String, String> addSessionParams(Map<String, String> params) {
        Map<String, String> retParms = null;
        if (params == null) {
            retParms = new HashMap<>();
        } else {
            retParms = new HashMap<>(params);
        }
        String sessionId = PortUtil.getSessionId(context.loginData);
        if (!TextUtils.isEmpty(sessionId)) {
            if (networkType == 1) {
                retParms.put("appsessionid", sessionId);
            } else if (networkType == 0) {
                retParms.put("sessionId", sessionId);
            }
        }
        return retParms;
    }


    /**
     * 如果需要自已添加头部可以重写本方法
     *
     * @return
     */
    protected Map<String, String> getAdditionHeaders() {
        return null;
    }


    public abstract Map<String, String> getParams();

    protected boolean isDebugRun() {
        return false;
    }

    protected String genDummpyData() {
        return null;
    }

    /**
     * An exception anywhere in the try, including in onNormalResult, becomes an HttpParseException
     * and so shows the fixed parse_error text.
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
    protected void onNormalResult(PortReturnResult<T> tPortReturnResult) {

    }


    /**
     * Success calls only onNormalResult, with no list hook. Codes 4000, 6000, 5000 and C0001 take
     * the session-expired path; any other failure goes to onServerDataError with the server's
     * description.
     */
    protected void onParseComplete(PortReturnResult<T> result) {
        if (result == null) {
            handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
        } else {
            if (result.isSucceed()) {
                onNormalResult(result);
            } else {
                if ("4000".equals(result.getCode()) || "6000".equals(result.getCode()) || "5000".equals(result.getCode()) ||
                        "C0001".equals(result.getCode())) {
                    ToastHelper.ToastSht(result.getDesc(), context);
                    result.onSessionExpire(context);
                } else {
                    handleException(new ServerDataExcepton(result.getDesc()));
                }
            }
        }
    }

    /**
     * IOException is tested before ServerDataExcepton here. An exception of any other type, or
     * null, is ignored, and there is no adapter to reset.
     */
    protected void handleException(Exception ex) {
        if (ex instanceof NetworkUnavailableException) {
            onNetUnavailable();
        } else if (ex instanceof HttpParseException) {
            onParseError();
        } else if (ex instanceof IOException) {
            onHttpApiError();
        } else if (ex instanceof ServerDataExcepton) {
            onServerDataError(ex.getMessage());
        }
    }


    protected void onNetUnavailable() {
    }


    /**
     * Shows the fixed parse_error text; the exception's own message is not used.
     */
    protected void onParseError() {
        showErrorReason(context.getString(R.string.parse_error));
    }

    protected void onHttpApiError() {
        showErrorReason(context.getString(R.string.server_error));
    }

    protected void onServerDataError(String msg) {
        showErrorReason(msg);
    }


    protected void showErrorReason(String errorMsg) {

        ToastHelper.ToastSht(errorMsg, context.getApplicationContext());
    }
}
