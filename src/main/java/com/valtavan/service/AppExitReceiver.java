package com.valtavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 退出应用的广播（BaseMainActivity.onExitApp 发出），收到后通知监听者关闭界面。
 */
public class AppExitReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.android.qfangjoin.appExit";

    public interface AppExitListener {
        void onAppExit();
    }

    private final AppExitListener listener;

    public AppExitReceiver(AppExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION.equals(intent.getAction()) && listener != null) {
            listener.onAppExit();
        }
    }
}
