package com.valtavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 经纪人认证资料变更的广播（AuthEditActivity 发出），收到后通知监听者刷新。
 */
public class AuthChangeReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.android.qfangjoin.authChange";

    public interface AuthChangeListener {
        void onAuthChanged();
    }

    private final AuthChangeListener listener;

    public AuthChangeReceiver(AuthChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION.equals(intent.getAction()) && listener != null) {
            listener.onAuthChanged();
        }
    }
}
