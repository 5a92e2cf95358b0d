package com.valtavan.erp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import fastdex.runtime.antilazyload.AntilazyLoad;

@NBSInstrumented
class BankActvity$2 implements View.OnClickListener {
    final BankActvity activity;

    /**
     * activity.bank is overwritten before validation, so it holds the text even when empty. Empty
     * input shows a toast and stops.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.bank = ((EditText)activity.findViewById(R.id.etBank)).getText().toString();
        if(TextUtils.isEmpty(activity.bank)) {
            activity.ToastSht("请输入银行名称");
            // Both branches call onClickEventExit to pair with the enter call.
            NBSEventTraceEngine.onClickEventExit();
        } else {
            activity.backBankData();
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    BankActvity$2(BankActvity activity) {
        this.activity = activity;
        if(Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
