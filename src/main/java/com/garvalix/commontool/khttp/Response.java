package com.garvalix.commontool.khttp;

import com.android.volley.Cache;
import com.garvalix.commontool.khttp.exception.VolleyError;

/**
 * 解析后的结果: the result and the cache entry to store with it (null: not cached), or the error
 */
public class Response<T> {

    /**
     * 成功的回调
     */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /**
     * 失败的回调
     */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
