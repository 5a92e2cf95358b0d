/*
 * Hosts the customer selection tab layout and adds a search button to the title bar. Tapping the
 * button lays a CustomerSearchFragment over the whole content area and puts it on the back stack,
 * so Back removes the search and shows the tabs again.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.fragment.CustomerSearchFragment;

/**
 * 选择报备客户
 */
public class SelectBaoBeiCustomeractivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_selectcustomer_tab);
        setTitleName("选择报备客户");
        setShowBack();
        setRightImageSrc(R.drawable.search_selector);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRightTitleBarClick() {
        Fragment fragment = new CustomerSearchFragment();
        // add rather than replace keeps the tab content underneath alive while the search is
        // shown.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).add(android.R.id.content, fragment, "CustomerSearchFragment").commit();
    }
}
