/*
 * Sends a Volley string request as POST with caching off and a fixed retry policy, and routes both
 * success and failure to one callback.
 */
package com.android.interfaces;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class BaseRequest extends StringRequest {

    /**
     * Fully qualified because the nested private BaseCallback below would otherwise shadow the
     * top-level one inside this class.
     */
    com.android.interfaces.BaseCallback<String> callback;

    public BaseRequest(String url, com.android.interfaces.BaseCallback<String> callback) {
        // The same callback object is passed as both the response listener and the error listener.
        super(Request.Method.POST, url, callback, callback);
        this.callback = callback;
        setShouldCache(false);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // A new policy is built on every call, with a 2000 ms initial timeout, one retry and a
        // backoff multiplier of 1.0.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 1, 1.0F);
        return retryPolicy;
    }


    private static class BaseCallback<T> implements Response.Listener<T>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            System.out.println();
        }

        @Override
        public void onResponse(T response) {

        }
    }
}
