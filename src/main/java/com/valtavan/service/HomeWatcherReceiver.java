package com.valtavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听 Home 键：系统关闭弹窗的广播中 reason 为 "homekey" 时通知监听者。
 * 注册时使用 Intent.ACTION_CLOSE_SYSTEM_DIALOGS。
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public interface IHomeListener {
        void onHomeClick();
    }

    private IHomeListener iHomeListener;

    public void setiHomeListener(IHomeListener iHomeListener) {
        this.iHomeListener = iHomeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) && iHomeListener != null) {
            iHomeListener.onHomeClick();
        }
    }
}
