package com.valtavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 注册成功的广播（RegisterActivity 发出），收到后通知监听者。
 */
public class RegisterSuccessReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.android.qfangjoin.RegisterSuccess";

    public interface RegisterSuccessListener {
        void onRegisterSuccess();
    }

    private final RegisterSuccessListener listener;

    public RegisterSuccessReceiver(RegisterSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION.equals(intent.getAction()) && listener != null) {
            listener.onRegisterSuccess();
        }
    }
}
