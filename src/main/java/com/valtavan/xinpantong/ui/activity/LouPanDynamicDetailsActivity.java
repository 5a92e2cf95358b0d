/*
 * Shows a property news item in the shared web view screen, setting the title "楼盘动态" and a back
 * button once the base class has built the screen.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

/**
 * 楼盘动态详情
 * 
 * 
 */
public class LouPanDynamicDetailsActivity extends PublicWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleName("楼盘动态");
		setShowBack();
	}


}
