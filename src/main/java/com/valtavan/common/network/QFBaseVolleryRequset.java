/*
 * Runs one Volley request for a subclass and turns the reply into callbacks. execute() shows an
 * optional loading dialog and then either sends a real request through the activity's queue or
 * parses canned data locally. Both paths end in onParseComplete, which sends a successful
 * PortReturnResult to onNormalResult, handles a fixed set of codes by calling onSessionExpire, and
 * passes everything else to handleException. handleException maps each exception type to an
 * overridable hook, and these hooks end in a Toast by default. Subclasses supply the parameters
 * and the Gson parse type, and may override any hook.
 */
package com.valtavan.common.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * <b>功能描述：</b>使用volley网络框架请求数据的封装类
 */
public abstract class QFBaseVolleryRequset<T> {
    /** 当前Activity的引用 **/
    protected BaseActivity context;
    /**
     * Set in the constructor by casting the activity's application, so the host application must
     * be a MyApplication or construction throws ClassCastException.
     */
    protected MyApplication mApplicaiton;
    /**
     * String resource for the loading dialog; a value of 0 or less means the dialog is neither
     * shown nor cancelled, which keeps showing and cancelling paired.
     */
    protected int loadingResid;
    protected String url;

    /**
     * May return null, in which case getParams uses an empty map before the session entries are
     * added.
     */
    public abstract Map<String, String> genParams();

    /**
     * Used both by the Volley request and by onDummpyParse, and must describe PortReturnResult<T>,
     * because the parsed response is cast to that type.
     */
    public abstract Type getParseType();

    /**
     * When true, execute never touches the network and feeds genDummpyData() to onDummpyParse
     * instead.
     */
    protected boolean isDebugRun() {
        return false;
    }

    protected String genDummpyData() {
        return "";
    }

    private static MyLogger mylogger = MyLogger.getLogger();

    public String getTag() {
        return getClass().getSimpleName();
    }

    public QFBaseVolleryRequset(BaseActivity context, int loadingResid, String url) {
        this.context = context;
        mApplicaiton = (MyApplication) context.getApplication();
        this.loadingResid = loadingResid;
        this.url = url;
    }

    /**
     * A null or empty url makes this a no-op: no dialog and no callback of any kind.
     */
    public void execute() {
        if (!TextUtils.isEmpty(url)) {
            if (loadingResid > 0) {
                context.showRequestDialog(context.getString(loadingResid));
            }

            if (!isDebugRun()) {
                doExecute();
            } else {
                if (loadingResid > 0) {
                    context.canceRequestDialog();
                }
                onDummpyParse(genDummpyData());
            }
        }
    }

    /**
     * Offline is detected before any request is built and is reported as
     * NetworkUnavailableException.
     */
    protected void doExecute() {
        if (!Utils.isNetworkAvailable(context)) {
            handleException(new NetworkUnavailableException());
        } else {
            GsonBaseRequest<T> request = new GsonBaseRequest<T>(getMethodType(),

            this.url, new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    if (loadingResid > 0) {
                        context.canceRequestDialog();
                    }
                    // The dialog is closed before the result hooks run, so those hooks can show
                    // their own UI.
                    onParseComplete((PortReturnResult<T>) response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A raw error body exists only when the server answered; a TimeoutError has no
                    // networkResponse, so nothing is logged for it.
                    if (error != null && error.networkResponse != null) {
                        byte[] htmlBodyBytes = error.networkResponse.data;
                        mylogger.e("返回错误信息  :: " + new String(htmlBodyBytes));
                        mylogger.error(error);
                    }
                    if (loadingResid > 0) {
                        context.canceRequestDialog();
                    }
                    handleException(error);
                }
            }) {
                @Override
                public Type genParseType() {
                    return getParseType();
                }

                @Override
                public void onResponseJson(String response) {
                    QFBaseVolleryRequset.this.onResponse(response);
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The map returned by genParams is used as is, so the session entries are
                    // written into the subclass's own map.
                    Map<String, String> params = genParams();
                    Map<String, String> mParams;
                    if (params != null) {
                        mParams = params;
                    } else {
                        mParams = new HashMap<String, String>();
                    }
                    onAddSession(mParams);
                    mylogger.i("request url -> " + url  + " , " + mParams);
                    return mParams;
                }
            };
            // 30000 ms timeout with 0 retries means a single attempt; a slow server therefore
            // reaches onTimeoutError after 30 s.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            context.mQueue.add(request);
        }
    }

    /**
     * Any exception thrown while parsing, or by the hooks called after it, is reported as
     * HttpParseException and ends in onParseError. With the default genDummpyData, the empty
     * string parses to null and ends in the server-data error.
     */
    protected void onDummpyParse(String response) {
        mylogger.i("result: -> " + response);
        Gson gson = new GsonBuilder().create();
        try {
            PortReturnResult<T> data = gson.fromJson(response, getParseType());
            // The raw-text hook runs before the parsed result, matching the order used for network
            // replies.
            onResponse(response);
            onParseComplete(data);
        } catch (Exception e) {
            handleException(new HttpParseException(e));
        }
    }

    protected void onResponse(String response) {

    }

    protected void onParseComplete(PortReturnResult<T> data) {
        if (data == null) {
            handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
        } else if (data.isSucceed()) {
            onNormalResult(data);
        } else if ("4000".equals(data.getCode()) || "6000".equals(data.getCode()) || "5000".equals(data.getCode()) || "C0001".equals(data.getCode())) {
            Toast.makeText(context, data.getDesc(), Toast.LENGTH_SHORT).show();
            data.onSessionExpire(context);
        } else {
            handleException(new ServerDataExcepton(data.getDesc()));
        }
    }

    protected void onNormalResult(PortReturnResult<T> data) {

    }

    protected void onAddSession(Map<String, String> params) {
        PortUtil.addSessionIdParms(params,context.loginData);
    }


    /**
     * Exceptions of any other type are dropped without feedback.
     */
    protected void handleException(Exception ex) {
        if (ex instanceof NetworkUnavailableException) {
            onNetUnavailable();
        } else if (ex instanceof VolleyError) {
            onVolleyError((VolleyError) ex);
        } else if (ex instanceof HttpParseException) {
            onParseError();
        } else if (ex instanceof ServerDataExcepton) {
            onServerDataError(ex.getMessage());
        }
    }

    protected void onNetUnavailable() {
        showErrorReason(context.getString(R.string.network_error));
    }

    /**
     * Any other VolleyError subtype, such as AuthFailureError or ServerError, is reported as a
     * generic server error.
     */
    protected void onVolleyError(VolleyError error) {
        if (error instanceof TimeoutError) {
            onTimeoutError();
        } else if (error instanceof ParseError) {
            onParseError();
        } else {
            onHttpApiError();
        }
    }

    protected void onTimeoutError() {
        showErrorReason(context.getString(R.string.timout_error));
    }

    /**
     * Private, unlike the other error hooks, so subclasses can only change it by overriding
     * onVolleyError.
     */
    private void onHttpApiError() {
        showErrorReason(context.getString(R.string.server_error));
    }

    protected void onParseError() {
        showErrorReason(context.getString(R.string.parse_error));
    }

    protected void onServerDataError(String error) {
        showErrorReason(error);
    }


    /**
     * Every default error path ends here, so overriding this one method changes how all errors are
     * shown.
     */
    protected void showErrorReason(String reason) {
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
    }

    /**
     * Defaults to POST; override it to send a different Volley method.
     */
    protected int getMethodType() {
        return Method.POST;
    }


}
