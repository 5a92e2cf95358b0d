package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;

/**
 * 手动输入银行名称。传入的 "bank" 预填到输入框，保存后以 "bank" 带回名称并返回 RESULT_OK。
 * 保存按钮的处理在 BankActvity$2。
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
        findViewById(R.id.btnSubmit).setOnClickListener(new BankActvity$2(this));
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
}
