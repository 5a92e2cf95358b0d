/*
 * Checked exception type for MVP errors, with an optional detail message; the serialVersionUID
 * pins its serialized form.
 */
package com.garvalix.easyandroid.mvp.exception;

/**
 * 所有mvp异常
 */
public class MvpException extends Exception {

    private static final long serialVersionUID = 8840911902854021247L;

    public MvpException() {
        super();
    }

    public MvpException(String detailMessage) {
        super(detailMessage);
    }
}
