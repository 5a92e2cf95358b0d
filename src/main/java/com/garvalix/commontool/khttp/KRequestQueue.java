package com.garvalix.commontool.khttp;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.garvalix.commontool.khttp.krequestimpl.KRequest;
import com.garvalix.commontool.khttp.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 请求队列: queues requests on a Volley RequestQueue, or runs one on the calling thread
 */
public class KRequestQueue {

    private final RequestQueue mQueue;
    private final Network mNetwork = new BasicNetwork(new HurlStack());

    public KRequestQueue(RequestQueue queue) {
        mQueue = queue;
    }

    public <T> com.android.volley.Request<T> add(com.android.volley.Request<T> request) {
        return mQueue.add(request);
    }

    public Cache getCache() {
        return mQueue.getCache();
    }

    public void cancelAll(Object tag) {
        mQueue.cancelAll(tag);
    }

    /**
     * 在当前线程执行请求 (not the main thread): the request gets the answer's headers and cookies
     * as when queued
     *
     * @return the body of the answer as text, null when the request failed
     */
    public String currentThreadExecute(KRequest<?> request) {
        try {
            com.android.volley.NetworkResponse response = mNetwork.performRequest(request);
            ((Request<?>) request).parseNetworkResponse(new NetworkResponse(response));
            try {
                return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                return new String(response.data);
            }
        } catch (com.android.volley.VolleyError e) {
            return null;
        }
    }
}
