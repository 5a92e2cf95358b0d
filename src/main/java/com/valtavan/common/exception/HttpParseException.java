package com.valtavan.common.exception;

/**
 * 返回数据解析失败
 */
public class HttpParseException extends Exception {

    public HttpParseException(Throwable cause) {
        super(cause);
    }

    public HttpParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
