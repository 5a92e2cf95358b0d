/*
 * Stand-in for okhttputils 1.x (com.lzy.okhttputils, not served by a registry) on the served okhttp3:
 * only the members this app calls.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request being built: url, headers, parameters, tag and timeouts. execute() sends it on the
 * calling thread; execute(callback) sends it in the background and answers on the main thread.
 */
public abstract class BaseRequest {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected String cacheKey;
    protected CacheMode cacheMode;
    protected long connTimeOut;
    protected long readTimeOut;
    protected long writeTimeOut;
    protected long id;
    protected Object obj;
    /** The app's upload listener (onStart, onProgress, onFinish, onError with the id and obj). */
    protected Object uploadListener;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseRequest headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public BaseRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public BaseRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** Timeouts in ms; 0 keeps the client's. */
    public BaseRequest connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public BaseRequest readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public BaseRequest writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    /** Id and object handed back to the upload listener. */
    public void setId(long id) {
        this.id = id;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Listener told of the upload: onStart(id, obj), onProgress(percent, id, obj),
     * onFinish(id, obj), onError(exception, id, obj), on the main thread. Its type, the app's
     * com.valtavan.callback.OnUploadListener, is called by method name, so this stand-in builds
     * without the app's sources.
     */
    public BaseRequest uploadListener(Object listener) {
        this.uploadListener = listener;
        return this;
    }

    protected abstract Request generateRequest();

    /** The url with the parameters added to its query. */
    protected HttpUrl urlWithParams() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    protected Request.Builder requestBuilder(HttpUrl httpUrl) {
        Request.Builder builder = new Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut <= 0 && readTimeOut <= 0 && writeTimeOut <= 0) {
            return client;
        }
        OkHttpClient.Builder builder = client.newBuilder();
        if (connTimeOut > 0) {
            builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    /** Sends the request on the calling thread. */
    public Response execute() throws IOException {
        return client().newCall(generateRequest()).execute();
    }

    /** Sends the request in the background; a status other than 2xx counts as an error. */
    public <T> void execute(final AbsCallback<T> callback) {
        final Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(callback, null, null, e);
            return;
        }
        deliverUpload("onStart", id, obj);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    deliverError(callback, call, response, new IOException("Unexpected code " + response));
                    return;
                }
                final T result;
                try {
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                    return;
                }
                deliverResponse(callback, result, call, request, response);
            }
        });
    }

    private <T> void deliverResponse(final AbsCallback<T> callback, final T result, final Call call,
                                     final Request request, final Response response) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(false, result, request, response);
                callback.onAfter(false, result, call, response, null);
                notifyUpload("onFinish", id, obj);
            }
        });
    }

    private <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response,
                                  final Exception e) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(false, call, response, e);
                callback.onAfter(false, null, call, response, e);
                notifyUpload("onError", e, id, obj);
            }
        });
    }

    /** Tells the upload listener on the main thread. */
    protected void deliverUpload(final String method, final Object... args) {
        if (uploadListener == null) {
            return;
        }
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                notifyUpload(method, args);
            }
        });
    }

    private void notifyUpload(String method, Object... args) {
        if (uploadListener == null) {
            return;
        }
        for (Method m : uploadListener.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(uploadListener, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("upload listener " + method, e);
                }
                return;
            }
        }
    }
}
