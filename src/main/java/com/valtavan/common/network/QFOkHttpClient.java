/*
 * Static helpers that build requests with OkHttpUtils.get or post and run them. The short
 * overloads fill the missing tag, headers, params, cache key and cache mode with null and delegate
 * to the longest form, and every request passes through setRequestProperty. Methods that take a
 * callback run asynchronously through execute(callback), while syncGet and syncPostFile block and
 * return the body as a string. File uploads attach each file as a post parameter, and most of them
 * first replace a sessionId parameter with an encrypted form.
 */
package com.valtavan.common.network;

import android.text.TextUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.valtavan.callback.OnUploadListener;
import com.valtavan.common.util.EncryptUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class QFOkHttpClient {
    /**
     * Shortest GET form: no tag, headers, params or caching.
     */
    public static void getRequest(String url, AbsCallback callback) {
        getRequest(url, null, null, null, null, null, callback);
    }

    public static void getRequest(String url, Map<String, String> params, AbsCallback callback) {
        getRequest(url, null, null, params, null, null, callback);
    }

    public static void getRequest(String url, Map<String, String> headers,
                                  Map<String, String> params, AbsCallback callback) {
        getRequest(url, null, headers, params, null, null, callback);
    }

    /**
     * Full GET form that the shorter overloads reduce to; the result or error arrives through the
     * callback.
     */
    public static void getRequest(String url, String tag, Map<String, String> headers,
                                  Map<String, String> params, String cacheKey, CacheMode cacheMode, AbsCallback callback) {
        BaseRequest request = OkHttpUtils.get(url);
        setRequestProperty(request, tag, headers, params, cacheKey, cacheMode);

        request.execute(callback);
    }

    /**
     * Blocks the calling thread until the response arrives, so it must not run on the Android main
     * thread.
     */
    public static String syncGet(String url, Map<String, String> headers,
                                 Map<String, String> params) throws IOException {
        BaseRequest request = OkHttpUtils.get(url);
        setRequestProperty(request, null, headers, params, null, null);

        Response reponse = request.execute();
        // A non-2xx response has its body closed before the IOException is thrown, so the
        // connection is released; the exception message embeds the response description.
        if (!reponse.isSuccessful()) {
            reponse.body().close();
            throw new IOException("Unexpected code " + reponse);
        }

        // On success the whole body is read into a string, which also closes it.
        return reponse.body().string();
    }

    public static String syncPostFile(String url, Map<String, String> params,
                                      Map<String, File> files) throws IOException {
        BaseRequest request = OkHttpUtils.post(url);
        // If a sessionId is present, it is replaced in the caller's map with a value encrypted
        // using a key loaded by name, so the map must be mutable. When encryption returns an empty
        // result, the plain value is kept.
        if (params != null && params.size() > 0 && params.containsKey("sessionId")) {
            String sessionId = params.get("sessionId");
            String encryptSessionId = EncryptUtils.getEncryptSessionId(sessionId, EncryptUtils.loadKeyByName("sid_pub.key"));
            params.put("sessionId", TextUtils.isEmpty(encryptSessionId) ? params.get("sessionId") : encryptSessionId);
        }
        setRequestProperty(request, null, null, params, null, null);

        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                ((PostRequest) request).params(entry.getKey(), entry.getValue());
            }
        }

        Response response = request.execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        return response.body().string();
    }


    public static void postRequest(String url, AbsCallback callback) {
        postRequest(url, null, null, null, null, null, callback);
    }

    public static void postRequest(String url, Map<String, String> params, AbsCallback callback) {
        postRequest(url, null, null, params, null, null, callback);
    }

    public static void postRequest(String url, Map<String, String> headers,
                                   Map<String, String> params, AbsCallback callback) {
        postRequest(url, null, headers, params, null, null, callback);
    }

    public static void postRequest(String url, String tag, Map<String, String> headers,
                                   Map<String, String> params, String cacheKey, CacheMode cacheMode, AbsCallback callback) {
        BaseRequest request = OkHttpUtils.post(url);
        setRequestProperty(request, tag, headers, params, cacheKey, cacheMode);
        request.execute(callback);
    }

    /**
     * The content becomes the request body, while params are still added through
     * setRequestProperty.
     */
    public static void postStringRequest(String url, Map<String, String> params, String content, AbsCallback callback) {
        BaseRequest request = OkHttpUtils.post(url);
        setRequestProperty(request, null, null, params, null, null);
        ((PostRequest) request).postString(content);
        request.execute(callback);
    }

    /**
     * Same as postStringRequest, but the body is sent through postJson.
     */
    public static void postJsonRequest(String url, Map<String, String> params, String json, AbsCallback callback) {
        BaseRequest request = OkHttpUtils.post(url);
        setRequestProperty(request, null, null, params, null, null);
        ((PostRequest) request).postJson(json);
        request.execute(callback);
    }

    public static void postBytesRequest(String url, Map<String, String> params, byte[] content, AbsCallback callback) {
        BaseRequest request = OkHttpUtils.post(url);
        setRequestProperty(request, null, null, params, null, null);
        ((PostRequest) request).postBytes(content);
        request.execute(callback);
    }

    /**
     * Asynchronous counterpart of syncPostFile, with the same sessionId replacement and the same
     * file attachment.
     */
    public static void postFileRequest(String url, Map<String, String> params, Map<String, File> files, AbsCallback callback) {
        BaseRequest request = OkHttpUtils.post(url);
        if (params != null && params.size() > 0 && params.containsKey("sessionId")) {
            String sessionId = params.get("sessionId");
            String encryptSessionId = EncryptUtils.getEncryptSessionId(sessionId, EncryptUtils.loadKeyByName("sid_pub.key"));
            params.put("sessionId", TextUtils.isEmpty(encryptSessionId) ? params.get("sessionId") : encryptSessionId);
        }
        setRequestProperty(request, null, null, params, null, null);

        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                ((PostRequest) request).params(entry.getKey(), entry.getValue());
            }
        }
        request.execute(callback);
    }

    /**
     * Like postFileRequest, but the request also gets an id, an attached object and an upload
     * listener for progress reporting.
     */
    public static void postFileRequestWithProgress(String url, Map<String, String> params, Map<String, File> files, OnUploadListener listener,
                                                   long id, Object object, AbsCallback callback) {
        BaseRequest request = OkHttpUtils.post(url);
        request.setId(id);
        request.setObj(object);
        request.uploadListener(listener);
        if (params != null && params.size() > 0 && params.containsKey("sessionId")) {
            String sessionId = params.get("sessionId");
            String encryptSessionId = EncryptUtils.getEncryptSessionId(sessionId, EncryptUtils.loadKeyByName("sid_pub.key"));
            params.put("sessionId", TextUtils.isEmpty(encryptSessionId) ? params.get("sessionId") : encryptSessionId);
        }
        setRequestProperty(request, null, null, params, null, null);

        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                ((PostRequest) request).params(entry.getKey(), entry.getValue());
            }
        }
        request.execute(callback);
    }

    /**
     * Each key can carry several files, which are added with addFileParams; this upload sends
     * sessionId as given.
     */
    public static void postFile2Request(String url, Map<String, String> params, Map<String, List<File>> files,
                                        AbsCallback callback) {
        BaseRequest request = OkHttpUtils.post(url);
        setRequestProperty(request, null, null, params, null, null);

        if (files != null) {
            for (Map.Entry<String, List<File>> entry : files.entrySet()) {
                ((PostRequest) request).addFileParams(entry.getKey(), entry.getValue());
            }
        }
        request.execute(callback);
    }


    /**
     * Applies the shared settings: the tag only when it is non-empty, each header and param entry
     * one by one, and the cache key and mode on every call, even when they are null.
     */
    public static void setRequestProperty(BaseRequest request, String tag, Map<String, String> headers,
                                          Map<String, String> params, String cacheKey, CacheMode cacheMode) {
        if (!TextUtils.isEmpty(tag)) {
            request.tag(tag);
        }

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.headers(entry.getKey(), entry.getValue());
            }
        }

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.params(entry.getKey(), entry.getValue());
            }
        }

        request.cacheKey(cacheKey);
        request.cacheMode(cacheMode);
    }
}
