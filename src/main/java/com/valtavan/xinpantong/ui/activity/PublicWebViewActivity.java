package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.fragment.PublicWebViewFragment;

/**
 * 显示一个 H5 页面 (地址在 extra "webviewurl"): 公用的网页界面中放 PublicWebViewFragment, 页面标题随网页标题更新.
 */
public class PublicWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, PublicWebViewFragment.class.getName(), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }
}
