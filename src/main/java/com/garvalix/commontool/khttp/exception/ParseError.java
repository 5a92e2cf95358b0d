package com.garvalix.commontool.khttp.exception;

import com.android.volley.NetworkResponse;

/**
 * 返回数据无法解析
 */
public class ParseError extends VolleyError {

    public ParseError() {
        super();
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
