package com.garvalix.commontool.khttp;

import com.valtavan.common.network.RequestManager;

/**
 * 请求队列的入口: the khttp queue runs on the application's Volley queue (RequestManager)
 */
public class KRequestQueueManager {

    private static KRequestQueue sQueue;
    private static com.android.volley.RequestQueue sVolleyQueue;

    public static synchronized KRequestQueue getRequestQueue() {
        com.android.volley.RequestQueue volleyQueue = RequestManager.getRequestQueue();
        if (sQueue == null || sVolleyQueue != volleyQueue) {
            sVolleyQueue = volleyQueue;
            sQueue = new KRequestQueue(volleyQueue);
        }
        return sQueue;
    }
}
