/*
 * Hosts the port home screen: it inflates a single-container layout and places
 * PortCenterFragmentNew in it.
 */
package com.valtavan.port.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.fragment.PortCenterFragmentNew;

/**
 * 
 * 端口主页
 *
 */
public class PortCenterActivityNew extends BaseActivity{
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would put a second copy on top.
		setContentView(R.layout.activity_fragment_base);
		// PortCenterFragmentNew is added into simple_fragment when no saved state exists.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment,PortCenterFragmentNew.newInstance()).commit();
		}
	}
}
