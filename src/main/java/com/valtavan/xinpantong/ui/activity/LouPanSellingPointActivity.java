/*
 * Shows the "楼盘卖点" screen. It loads the base layout, sets the title and back button, then places a
 * LouPanSellingPointFragment in the content container.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.fragment.LouPanSellingPointFragment;

public class LouPanSellingPointActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_xpt_base_layout);
        setTitleName("楼盘卖点");
        setShowBack();
        // The fragment gets this activity's intent extras as its arguments, so whatever the caller
        // put in the intent reaches the fragment unchanged.
        Fragment userfragment = Fragment.instantiate(this, LouPanSellingPointFragment.class
                .getName(),getIntent().getExtras());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content, userfragment).commit();
    }

}
