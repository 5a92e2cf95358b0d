package com.garvalix.commontool.khttp.exception;

import com.android.volley.NetworkResponse;

/**
 * 身份验证失败 (HTTP 401/403)
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
        super();
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
