package com.valtavan.common.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用的Volley请求队列, made once by the application (init) and shared by the screens.
 */
public class RequestManager {

    private static final RequestManager sInstance = new RequestManager();

    private static RequestQueue mRequestQueue;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * @throws IllegalStateException when init has not been called
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("RequestManager not initialized");
        }
        return mRequestQueue;
    }
}
