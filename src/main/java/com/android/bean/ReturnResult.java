/*
 * Wraps a server reply as a status code, a message and a typed payload. It starts as code "000013"
 * with an error message, so a result nobody fills counts as failed. isSucceed accepts "1000" and
 * "C0000". showPrompt only shows the message on failure; showPromptAndSkip also handles four
 * session-ending codes.
 */
package com.android.bean;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.common.util.BeanUtil;
import com.valtavan.im.util.CCPUtil;

public class ReturnResult<T> {

    String code = "000013";
    private T data;
    String msg = "异常错误";

    public ReturnResult() {}

    public ReturnResult(String msg) {
        this.msg = msg;
    }

    public ReturnResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * The constant comes first in equals, so a null code set through setCode yields false instead
     * of throwing.
     */
    public boolean isSucceed() {
        return "1000".equals(code) || "C0000".equals(code);
    }

    public void showPromptAndSkip(Context context) {
        if (context != null) {
            if (!isSucceed()) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // For "4000", "6000", "5000" and "C0001", the saved password and login response
                // are cleared from the "prefs" file, CCPUtil.exitCCPDemo runs, and ERPMainActivity
                // is started.
                if ("4000".equals(code) || "6000".equals(code) || "5000".equals(code) || "C0001".equals(code)) {
                    context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("pwd", null).commit();
                    context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("login_response", null).commit();
                    // Calling code.equals is safe here because the check above already matched a
                    // non-null value. Only "5000" also clears the key named "prefs".
                    if(code.equals("5000")){
                        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("prefs", null).commit();
                    }

                    CCPUtil.exitCCPDemo();

                    Intent intent = new Intent(context, ERPMainActivity.class);

                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ERPMainActivity in the task
                    // forward and closes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    context.startActivity(intent);
                }
            }
        }
    }



    public void showPrompt(Context context) {
        if (!isSucceed()) {
            if (context != null) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * getDesc and setDesc read and write msg, the text shown in the toasts.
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
