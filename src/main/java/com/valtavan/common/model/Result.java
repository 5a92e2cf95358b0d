package com.valtavan.common.model;

/**
 * 后台任务的结果：成功时带返回值，失败时带错误信息
 */
public class Result<T> {
    private T ret;
    private String errorMsg;
    private boolean ok;

    /**
     * 成功
     */
    public Result(T ret) {
        this.ret = ret;
        this.ok = true;
    }

    /**
     * 失败
     */
    public Result(String errorMsg) {
        this.errorMsg = errorMsg;
        this.ok = false;
    }

    public boolean isOK() {
        return ok;
    }

    public T getReturn() {
        return ret;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
