package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.constant.Extras;

/**
 * 录入客户（V4入口：客户列表、400线索、在线公客、RN客户详情）：同 CustomerEntryActivity 的表单，
 * 带来电号码（Extras.STRING_KEY1）时电话预先填好。
 */
public class CustomerEntryV4Activity extends CustomerEntryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cell = getIntent().getStringExtra(Extras.STRING_KEY1);
        if (!TextUtils.isEmpty(cell)) {
            ((TextView) findViewById(R.id.etTel)).setText(cell);
        }
    }
}
