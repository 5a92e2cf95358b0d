/*
 * Stand-in for okhttputils 1.x (com.lzy.okhttputils, not served by a registry) on the served okhttp3:
 * only the members this app calls.
 */
package com.lzy.okhttputils.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The result of an asynchronous request. parseNetworkResponse runs on the network thread; the
 * other methods are called on the main thread: onResponse with the parsed result, or onError;
 * then onAfter in both cases.
 */
public abstract class AbsCallback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
        Log.w("OkHttpUtils", "request failed" + (response == null ? "" : ": " + response.code()), e);
    }

    public void onAfter(boolean isFromCache, T t, Call call, Response response, Exception e) {
    }

    /** Progress of a download: bytes so far, total bytes (-1 if unknown), fraction 0..1, bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
