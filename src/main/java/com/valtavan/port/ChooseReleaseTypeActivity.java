/*
 * Lets the user choose what to publish. The sale and rent options both open
 * ChooseJoinHouseActivity with the matching HouseState under Extras.ENUM_KEY, and the third option
 * opens ReleaseHomesActivity. That third option is hidden when portBean's mode is "O2O". Each
 * handler starts the next screen and then finishes this one.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.HouseState;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.MyLogger;

/**
 * 发房时选择发什么类型的
 */
public class ChooseReleaseTypeActivity extends TopBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();
	public static int code = 108;
	private View rlayNewRelease;

	@Override
	public String getTopTitle() {
		return "选择发布方式";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_release_type);

		rlayNewRelease = findViewById(R.id.rlayNewRelease);

		// If portBean is null, the new-release option stays visible.
		if (portBean != null && "O2O".equals(portBean.valtavanMode)) {
			rlayNewRelease.setVisibility(View.GONE);
		} else {
			rlayNewRelease.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The public (View) signature is the form an android:onClick layout attribute needs.
	 */
	public void chooseSale_Event(View view) {
		Intent intent = new Intent(self, ChooseJoinHouseActivity.class);
		intent.putExtra(Extras.ENUM_KEY, HouseState.SALE);
		startActivity(intent);

		// Calling finish() after startActivity takes the chooser off the back stack, so Back from
		// the next screen skips it.
		finish();
	}

	public void chooseRent_Event(View view) {
		Intent intent = new Intent(self, ChooseJoinHouseActivity.class);
		intent.putExtra(Extras.ENUM_KEY, HouseState.RENT);
		startActivity(intent);
		
		finish();
	}
	
	public void chooseNewRelease_Event(View view) {
		Intent intent = new Intent(self, ReleaseHomesActivity.class);
		startActivity(intent);
		
		finish();
	}
}
