/*
 * Hosts LouPanParamsFragment in the base layout under the title "楼盘参数", passing this activity's
 * intent extras on unchanged as the fragment's arguments.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.fragment.LouPanParamsFragment;

/**
 * 楼盘参数
 * 
 */
public class LouPanParamsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.xpt_activity_xpt_base_layout);

		setTitleName("楼盘参数");
		setShowBack();

		// replace() into R.id.content runs on every creation, including re-creation, so a restored
		// fragment is swapped for a new one built from the same extras.
		Fragment f = Fragment.instantiate(this, LouPanParamsFragment.class.getName(), getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commit();

	}
}
