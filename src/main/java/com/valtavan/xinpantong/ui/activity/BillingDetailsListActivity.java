/*
 * Hosts BillingDetailsListFragment in the content container of the xpt_activity_offline layout,
 * under the title 账单明细 with a back button.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.fragment.mywallet.BillingDetailsListFragment;

/**
 * 账单明细列表
 */
public class BillingDetailsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_offline);
        setTitleName("账单明细");
        setShowBack();
        // 在加载腰部的fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new
                BillingDetailsListFragment()).commit();

    }
}
