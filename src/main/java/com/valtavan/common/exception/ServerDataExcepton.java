package com.valtavan.common.exception;

/**
 * 服务器返回了失败的结果或无法使用的数据; the message is the text to show
 */
public class ServerDataExcepton extends Exception {

    public ServerDataExcepton(String message) {
        super(message);
    }
}
