/*
 * Parses a response body into any type T with the same shared Gson setup as Xpt1_GsonRequest,
 * using the type set by setResponseType when one is given. Every parsed body, whether it reports
 * success or not, is returned with the response's cache headers. When parsing throws
 * JsonSyntaxException, the body is parsed again as LoginTimeOutResult with a plain Gson, and
 * StartLoginActivityEvent is posted if it reports a login timeout. The request still fails with a
 * ParseError in that case.
 */
package com.valtavan.xinpantong.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garvalix.commontool.khttp.NetworkResponse;
import com.garvalix.commontool.khttp.Response;
import com.garvalix.commontool.khttp.exception.ParseError;
import com.garvalix.commontool.khttp.krequestimpl.KRequest;
import com.garvalix.commontool.khttp.toolbox.HttpHeaderParser;
import com.valtavan.xinpantong.event.StartLoginActivityEvent;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.result.LoginTimeOutResult;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Gson 解析请求，解析失败时检查是否登录超时
 *
 * @param <T> 响应结果类型
 */
public class Xpt_GsonRequest<T> extends KRequest<T> {
    /**
     * Shared by all instances, and Xpt_CustomDeserializer is applied when the target type is
     * exactly BaseResult.
     */
    protected static final Gson mGson = new GsonBuilder().registerTypeAdapter(BaseResult.class, new Xpt_CustomDeserializer()).create();
    private Type mType = null;

    public Xpt_GsonRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, params, listener, errorListener);
    }

    public Xpt_GsonRequest(int method, String url, Response.Listener<T> listener) {
        super(method, url, listener);
    }

    public Xpt_GsonRequest(int method, String url, Map<String, String> headers, Map<String, String> params) {
        super(method, url, headers, params);
    }

    public Xpt_GsonRequest(String url, Map<String, String> headers) {
        super(url, headers);
    }

    public Xpt_GsonRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    public Xpt_GsonRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener) {
        super(method, url, params, listener);
    }

    public Xpt_GsonRequest(int method, String url, Map<String, String> params) {
        super(method, url, params);
    }

    public Xpt_GsonRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public Xpt_GsonRequest(String url, Response.Listener<T> listener) {
        super(url, listener);
    }

    public Xpt_GsonRequest(String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
    }

    public Xpt_GsonRequest(String url) {
        super(url);
    }

    public void setResponseType(Type type) {
        this.mType = type;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        super.parseNetworkResponse(response);
        Response<T> networkResponse = null;
        // Declared outside the try so the JsonSyntaxException handler can parse the same body
        // again.
        String json = null;
        try {
            json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            T tt=null;
            // With no type set, the anonymous TypeToken's type is used as the Gson target.
            if (mType==null){
                tt= mGson.fromJson(json, new TypeToken<T>(){}.getType());
            }else {
                tt= mGson.fromJson(json, mType);
            }
            // Unlike Xpt1_GsonRequest, cache headers are attached to every parsed result,
            // including null and failed ones.
            networkResponse = Response.success(tt, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            networkResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // 解析失败时，检查服务器是否返回了登录超时
            try {
                e.printStackTrace();
                // A plain Gson is used, so the custom BaseResult deserializer plays no part in the
                // timeout check.
                Gson gson = new Gson();
                LoginTimeOutResult jsonResult = gson.fromJson(json, LoginTimeOutResult.class);
                // The result is null when the body is empty, and then no event is posted.
                if (jsonResult != null) {
                    if (jsonResult.isLoginTimeOut()) {
                        EventBus.getDefault().post(new StartLoginActivityEvent());
                    }
                }
                // The original syntax error is reported even when the login-timeout event was
                // posted.
                networkResponse = Response.error(new ParseError(e));
            } catch (Exception e1) {
                // If the fallback parse also throws, the ParseError wraps that second exception
                // instead.
                networkResponse = Response.error(new ParseError(e1));
            }
        } catch (Exception e) {
            // Any other exception becomes a ParseError without the timeout check.
            networkResponse = Response.error(new ParseError(e));
        }
        return networkResponse;
    }
}
