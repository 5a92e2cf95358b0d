/*
 * Parses a response body into a KResult of the type set by setResponseType, using one shared Gson
 * that applies Xpt_CustomDeserializer to BaseResult. HttpUtils.voleyToFuture creates it with a
 * future as both listeners and sets the response type before queuing it. Only results whose
 * isSuccess() is true carry cache headers, so failed results are still delivered but are not
 * stored. Every parse exception is turned into a ParseError response.
 */
package com.valtavan.xinpantong.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.garvalix.commontool.khttp.NetworkResponse;
import com.garvalix.commontool.khttp.Response;
import com.garvalix.commontool.khttp.exception.ParseError;
import com.garvalix.commontool.khttp.krequestimpl.KRequest;
import com.garvalix.commontool.khttp.toolbox.HttpHeaderParser;
import com.garvalix.easyandroid.core.KResult;
import com.valtavan.xinpantong.result.BaseResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 封装请求参数的处理流程，它是第一重
 *
 * @param <T> 响应结果类型
 */
public class Xpt1_GsonRequest<T extends KResult> extends KRequest<T> {
    /**
     * Shared by all instances, and the custom deserializer is registered for the exact BaseResult
     * type only.
     */
    protected static final Gson mGson = new GsonBuilder().registerTypeAdapter(BaseResult.class, new Xpt_CustomDeserializer()).create();
    /**
     * Must be set through setResponseType before the response is parsed, because it is the Gson
     * target type.
     */
    private Type mType = null;

    public Xpt1_GsonRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, params, listener, errorListener);
    }

    public Xpt1_GsonRequest(int method, String url, Response.Listener<T> listener) {
        super(method, url, listener);
    }

    public Xpt1_GsonRequest(int method, String url, Map<String, String> headers, Map<String, String> params) {
        super(method, url, headers, params);
    }

    public Xpt1_GsonRequest(String url, Map<String, String> headers) {
        super(url, headers);
    }

    public Xpt1_GsonRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    public Xpt1_GsonRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener) {
        super(method, url, params, listener);
    }

    public Xpt1_GsonRequest(int method, String url, Map<String, String> params) {
        super(method, url, params);
    }

    public Xpt1_GsonRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public Xpt1_GsonRequest(String url, Response.Listener<T> listener) {
        super(url, listener);
    }

    public Xpt1_GsonRequest(String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
    }

    public Xpt1_GsonRequest(String url) {
        super(url);
    }

    public void setResponseType(Type type) {
        this.mType = type;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // The superclass is called first and its return value is ignored, so this method alone
        // decides the response.
        super.parseNetworkResponse(response);
        Response<T> networkResponse = null;
        try {
            // The body is decoded with the charset taken from the response headers.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            // Gson returns null for an empty body, so tt can be null here, and that case falls to
            // the branch with no cache entry.
            T tt = mGson.fromJson(json, mType);
            // 只有成功的结果才带缓存头
            if (tt != null && tt.isSuccess()) {
                networkResponse = Response.success(tt, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // A failed or null result is still returned as a success so the caller can read
                // its code, but the null cache entry keeps it out of the cache.
                networkResponse = Response.success(tt, null);
            }
        } catch (UnsupportedEncodingException e) {
            // Decoding, JSON syntax and any other exception each become a ParseError, which
            // reaches the error listener instead of a result.
            networkResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            networkResponse = Response.error(new ParseError(e));
        } catch (Exception e) {
            networkResponse = Response.error(new ParseError(e));
        }
        return networkResponse;
    }
}
