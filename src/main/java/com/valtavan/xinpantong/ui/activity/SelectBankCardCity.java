/*
 * Only sets the layout, title and back button for choosing the card's account city; no selection
 * logic is in this class.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;

/**
 * 开户城市选择页面
 */
public class SelectBankCardCity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_selectbankcardcity);
        setTitleName("选择开户城市");
        setShowBack();
    }
}
