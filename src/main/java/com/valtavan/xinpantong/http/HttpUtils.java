/*
 * Turns HTTP calls into RxJava Observables that emit one parsed JsonResult. Each request gets a
 * Cookie header built from the stored login data, is added to the shared request queue, and
 * completes a RequestFuture that the Observable blocks on. A result whose isSuccess() is true is
 * emitted and the stream completes. Any other result, or a failed wait, becomes an MvpException,
 * and a result with code C0039 also posts StartLoginActivityEvent on the default EventBus.
 * Ordinary requests are parsed by Xpt1_GsonRequest and sent only on subscribe, while uploads are
 * sent as soon as the method is called.
 */
package com.valtavan.xinpantong.http;

import com.garvalix.commontool.khttp.KRequestQueueManager;
import com.garvalix.commontool.khttp.krequestimpl.KGsonMultiPartRequest;
import com.garvalix.commontool.khttp.krequestimpl.core.MultipartRequestParams;
import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.garvalix.easyandroid.core.KResult;
import com.garvalix.easyandroid.mvp.exception.MvpException;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.xinpantong.event.StartLoginActivityEvent;
import com.valtavan.xinpantong.result.JsonResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * APP本身的http请求处理类
 * <p/>
 * code:'C0039' 表示cookie失效，此时会发出重新登录的事件<br/>
 */
public class HttpUtils {
    /**
     * future到Observable的转换，future的等待放在io线程执行
     * <p/>
     * 请注意UI线程阻塞的问题，而且不要递归调用本身
     */
    public static <T> Observable<T> futureToObservable(final Future<T> future) {
        // Each subscription calls get() on the future on the io scheduler and emits its single
        // value, so a failed get reaches the subscriber as onError.
        Observable<T> observable = Observable.from(future, Schedulers.io());
        return observable;
    }

    /**
     * 将volley的http请求转为future的阻塞模式
     */
    public static <T extends KResult> RequestFuture<T> voleyToFuture(int method, String url, Map<String, String> headers, Map<String, String> params, Type type, int requestMode) {
        // A caller-supplied map is written to in place, so after this call it also holds the
        // Cookie entry.
        if (headers == null) {
            headers = new HashMap<>();
        }
        ModelWrapper.LoginAllData data = PortUtil.getLoginAllData();
        // Produces a value like region=R;sid=S from the login data and replaces any Cookie the
        // caller already put in headers.
        headers.put("Cookie", "region=" + data.region + ";sid=" + data.appsessionid);
        RequestFuture<T> future = RequestFuture.newFuture();
        // The future is both the listener and the error listener, so either a parsed result or an
        // error completes it.
        Xpt1_GsonRequest<T> gsonRequest = new Xpt1_GsonRequest<T>(method, url, headers, params, future, future);
        gsonRequest.setCache_Duration(25920000000l);
        gsonRequest.setResponseType(type);
        gsonRequest.setRequestMode(requestMode);
        // Queuing starts the request, and the future is returned at once and completes later.
        KRequestQueueManager.getRequestQueue().add(gsonRequest);
        return future;
    }

    /**
     * 解析返回第一级的JsonResult,需要指定请求的地址、请求的数据和响应的数据
     *
     * @param requestMode 传给请求的请求模式
     */
    public static <T extends JsonResult> Observable<T> executeHttpRequestToObservable(final int method, final String url, final Map<String, String> headers, final Map<String, String> params, final Type type, final int requestMode) {
        // Nothing is built or sent until subscription, and each new subscription sends a fresh
        // request.
        Observable<T> observable = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // call() runs on the subscribing thread, so the get below blocks that thread for
                // up to 20 seconds unless the caller moves the subscription to another scheduler.
                Future future = voleyToFuture(method, url, headers, params, type, requestMode);
                try {
                    // Unsubscribing cancels the future, which ends the wait.
                    subscriber.add(Subscriptions.from(future));
                    T t = (T) future.get(20, TimeUnit.SECONDS);
                    // A null result, for example from an empty body that Gson parses to null, goes
                    // to the error branch and gets the fixed message.
                    if (t != null && t.isSuccess()) {
                        subscriber.onNext(t);
                        subscriber.onCompleted();
                    } else {
                        //cookie失效，系统自动登录
                        if (t!=null&&"C0039".equals(t.getCode())) {
                            EventBus.getDefault().post(new StartLoginActivityEvent());
                        }
                        // When a result exists, the server's failure description becomes the error
                        // message.
                        subscriber.onError(new MvpException((t != null ? t.getFailureDesc() : "\u670d\u52a1\u5668\u6216\u7f51\u7edc\u5f02\u5e38")));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    e.printStackTrace();
                    subscriber.onError(new MvpException("\u670d\u52a1\u5668\u6216\u7f51\u7edc\u5f02\u5e38"));
                }
            }
        });
        return observable;
    }

    /**
     * 调用POST请求
     */
    public static <T extends JsonResult> Observable<T> executeHttpRequestToObservable(String url, final Map<String, String> params, final Type type, final int requestMode) {
        // Method 1 with no extra headers, the POST form named in the doc comment.
        return executeHttpRequestToObservable(1, url, null, params, type, requestMode);
    }

    public static <T extends JsonResult> Observable<T> executeHttpRequestToObservable(String url, Type type, final int requestMode) {
        // Method 0 with neither headers nor params.
        return executeHttpRequestToObservable(0, url, null, null, type, requestMode);
    }

    public static <T extends JsonResult> Observable<T> executeHttpRequestToObservable(String url, Type type) {
        // Same as the overload above, with requestMode fixed to 1.
        return executeHttpRequestToObservable(0, url, null, null, type, 1);
    }

    /**
     * 上传文件，1级返回的是JsonResult
     */
    public static <T extends JsonResult> Observable<T> executeHttpUploadRequestToObservable(final String url, final Map<String, String> headers, final Map<String, String> params, final Type type, final int requestMode, final String filepath) {
        // The request is queued here, before any subscription, so the upload starts even if
        // nothing subscribes, and later subscribers all wait on this one future.
        final RequestFuture<T> future = RequestFuture.newFuture();
        MultipartRequestParams multipartParams = new MultipartRequestParams();
        // The file goes under the form field "file", and the string params are added after it.
        multipartParams.put("file", new File(filepath));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartParams.put(entry.getKey(), entry.getValue());
            }
        }
        Map<String, String> headers2 = null;
        if (headers == null) {
            headers2 = new HashMap<>();
        } else {
            headers2 = headers;
        }
        ModelWrapper.LoginAllData data = PortUtil.getLoginAllData();
        // Same Cookie format as voleyToFuture, and a caller-supplied headers map is modified in
        // place.
        headers2.put("Cookie", "region=" + data.region + ";sid=" + data.appsessionid);
        KGsonMultiPartRequest<T> request = new KGsonMultiPartRequest<T>(1, url, headers2, multipartParams, future, future);
        request.setResponseType(type);
        // Upload responses are not cached.
        request.setShouldCache(false);
        KRequestQueueManager.getRequestQueue().add(request);
        Observable<T> observable = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // The wait is 200 seconds, against 20 for ordinary requests, and no
                    // subscription is tied to this future.
                    T t = future.get(200, TimeUnit.SECONDS);
                    if (t != null && t.isSuccess()) {
                        subscriber.onNext(t);
                        subscriber.onCompleted();
                    } else {
                        // This path checks for code C0039, as for ordinary requests.
                        if (t != null && "C0039".equals(t.getCode())) {
                            EventBus.getDefault().post(new StartLoginActivityEvent());
                        }
                        subscriber.onError(new MvpException((t != null ? t.getFailureDesc() : "\u670d\u52a1\u5668\u6216\u7f51\u7edc\u5f02\u5e38")));
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    e.printStackTrace();
                    subscriber.onError(new MvpException("\u670d\u52a1\u5668\u6216\u7f51\u7edc\u5f02\u5e38"));
                }
            }
        });
        return observable;
    }

    public static <T extends JsonResult> Observable<T> executeHttpUploadRequestToObservable(final String url, final Type type, final String filepath) {
        // Sends the file with no extra headers or form fields.
        return executeHttpUploadRequestToObservable(url, null, null, type, 1, filepath);
    }
}
