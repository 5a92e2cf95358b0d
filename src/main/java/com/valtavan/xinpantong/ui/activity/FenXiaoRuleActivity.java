/*
 * Reuses its parent web-view screen and only sets the rules title and a back button.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

/**
 * 分销 规则
 */
public class FenXiaoRuleActivity extends PublicWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("分销规则");
        setShowBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
