package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.TopBaseActivity;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 手动输入银行名称。传入的 "bank" 预填到输入框，保存后以 "bank" 带回名称并返回 RESULT_OK。
 * 保存按钮的处理在 SaveBankClickListener。
 */
public class BankActvity extends TopBaseActivity {

    String bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        bank = getIntent().getStringExtra("bank");
        EditText etBank = (EditText) findViewById(R.id.etBank);
        if (bank != null) {
            etBank.setText(bank);
            etBank.setSelection(bank.length());
        }
        findViewById(R.id.btnSubmit).setOnClickListener(new SaveBankClickListener(this));
    }

    @Override
    public String getTopTitle() {
        return "银行名称";
    }

    void backBankData() {
        Intent intent = new Intent();
        intent.putExtra("bank", bank);
        setResult(RESULT_OK, intent);
        finish();
    }

    @NBSInstrumented
    static class SaveBankClickListener implements View.OnClickListener {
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

        SaveBankClickListener(BankActvity activity) {
            this.activity = activity;
            if(Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }
}
