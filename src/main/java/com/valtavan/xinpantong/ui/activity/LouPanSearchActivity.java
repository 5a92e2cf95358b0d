/*
 * Search screen for properties. On a fresh start it shows the default content fragment, and
 * tapping a non-null result opens that property through LouPanSearchUtils.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.ui.fragment.SearchDefultContentFragment;
import com.valtavan.xinpantong.util.LouPanSearchUtils;

/**
 * 楼盘搜索
 * 
 */
public class LouPanSearchActivity extends SuperLouPanSearchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On re-creation the fragment manager restores the fragment, so adding it here would
		// create a second copy.
		if (savedInstanceState == null) {
			SearchDefultContentFragment contentFragment = new SearchDefultContentFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.search_content, contentFragment, "defultContentFragment")
					.commit();
		}
		
		
	}
	

	@Override
	public void onClick(LouPanInfo louPanInfo) {
		// A null selection is ignored.
		if(louPanInfo!=null){
			//开启楼盘详情
			LouPanSearchUtils.openLouPan(this, louPanInfo);
		}
	}

}
