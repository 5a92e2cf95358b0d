package com.garvalix.commontool.khttp.exception;

import com.android.volley.NetworkResponse;

/**
 * 请求失败 (khttp side of Volley's VolleyError, which it extends; networkResponse is the answer
 * when one arrived)
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError() {
        super();
    }

    public VolleyError(NetworkResponse response) {
        super(response);
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    /**
     * @return error itself when it is a khttp error, else a khttp error carrying its message,
     * cause and answer
     */
    public static VolleyError from(com.android.volley.VolleyError error) {
        if (error instanceof VolleyError) {
            return (VolleyError) error;
        }
        if (error == null) {
            return new VolleyError();
        }
        if (error.networkResponse == null) {
            return new VolleyError(error.getMessage(), error);
        }
        VolleyError wrapped = new VolleyError(error.networkResponse);
        wrapped.initCause(error);
        return wrapped;
    }
}
