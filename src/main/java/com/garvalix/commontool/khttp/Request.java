package com.garvalix.commontool.khttp;

import com.android.volley.Cache;
import com.garvalix.commontool.khttp.exception.VolleyError;

/**
 * khttp请求: a Volley request whose subclasses parse a khttp NetworkResponse into a khttp Response
 * and whose errors reach a khttp ErrorListener. Volley's queue runs it.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    private final Response.ErrorListener mErrorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, null);
        mErrorListener = errorListener;
    }

    /**
     * 解析网络返回 (runs on a worker thread)
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Lets a request change the cache entry that goes with its parsed result
     */
    protected Cache.Entry onCacheEntry(Cache.Entry entry) {
        return entry;
    }

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        Response<T> parsed = parseNetworkResponse(new NetworkResponse(response));
        if (parsed == null) {
            return com.android.volley.Response.error(new VolleyError("no result"));
        }
        if (!parsed.isSuccess()) {
            return com.android.volley.Response.error(parsed.error);
        }
        return com.android.volley.Response.success(parsed.result, onCacheEntry(parsed.cacheEntry));
    }

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(VolleyError.from(error));
        }
    }
}
