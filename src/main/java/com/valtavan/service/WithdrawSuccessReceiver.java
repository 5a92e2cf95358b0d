package com.valtavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 提现成功的广播（WithdrawMoneyActivity 发出），收到后通知监听者刷新余额。
 */
public class WithdrawSuccessReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.android.qfangjoin.withdraw_sucess";

    public interface WithdrawSuccessListener {
        void onWithdrawSuccess();
    }

    private final WithdrawSuccessListener listener;

    public WithdrawSuccessReceiver(WithdrawSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION.equals(intent.getAction()) && listener != null) {
            listener.onWithdrawSuccess();
        }
    }
}
