/*
 * Wraps a response code, a message and a typed payload, and turns the code into a decision:
 * success, session expiry, or an error to show. Once the fields are set, showPrompt or
 * showPromptAndSkip toast the message only when the code is not a success code.
 */
package com.valtavan.erp.model;

import android.content.Context;

import com.valtavan.app.base.LogoutUtils;
import com.valtavan.common.util.BeanUtil;
import com.valtavan.common.util.ToastHelper;

public class ReturnResult<T> {

    /**
     * 返回码
     */
    protected String code = "000013";
    private T data;
    protected String msg = "异常错误";

    public ReturnResult() {
    }

    public ReturnResult(String desc) {
        this.msg = desc;
    }

    public ReturnResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isSucceed() {
        return "1000".equals(code) || "C0000".equals(code);
    }

    /**
     * For example, code "5000" fails isSucceed and matches here, so showPromptAndSkip toasts msg
     * and then logs out.
     */
    public boolean isSessionExpire() {
        return "4000".equals(code) || "6000".equals(code) || "5000".equals(code) || "C0001".equals(code);
    }

    public void showPromptAndSkip(Context context) {
        if (context != null && !this.isSucceed()) {
            ToastHelper.ToastSht(this.msg, context.getApplicationContext());
            if (isSessionExpire()) {
                this.onSessionExpire(context);
            }
        }
    }

    public void showPrompt(Context context) {
        if (!this.isSucceed()) {
            if (context != null) {
                ToastHelper.ToastSht(this.msg, context.getApplicationContext());
            }
        }
    }

    public void onSessionExpire(Context context) {
        LogoutUtils.logout(context, false);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * getDesc and setDesc read and write msg, the same text the toasts show.
     */
    public String getDesc() {
        return msg;
    }

    public void setDesc(String desc) {
        this.msg = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return BeanUtil.getString(this);
    }

}
