/*
 * Activity that only sets the shared web view layout; its onDestroy adds nothing to the base
 * class.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;

/**
 * h5上面的公用界面
 */
public class BaseWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_base_webview_layout);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
