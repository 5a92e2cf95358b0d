package com.valtavan.common.exception;

/**
 * 没有可用的网络
 */
public class NetworkUnavailableException extends Exception {

    public NetworkUnavailableException() {
        super();
    }

    public NetworkUnavailableException(String message) {
        super(message);
    }
}
