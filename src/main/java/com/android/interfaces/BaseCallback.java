/*
 * Serves as both the Volley success and error listener; both handlers do nothing unless a subclass
 * overrides them.
 */
package com.android.interfaces;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class BaseCallback<T> implements Response.Listener<T>, Response.ErrorListener {
    @Override
    public void onResponse(T response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
