/*
 * Runs the wait after a verification code request: each tick hides the request text and shows the
 * remaining seconds in the second view. When time runs out, the request label is restored from a
 * string resource and shown again, and the countdown view is hidden.
 */
package com.valtavan.common.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class AuthCodeV4Timer extends CountDownTimer {
	private TextView authCodeText;
	private TextView leftTime;

	public AuthCodeV4Timer(long millisInFuture, long countDownInterval, TextView authCodeText, TextView leftTime) {
		super(millisInFuture, countDownInterval);
		this.authCodeText = authCodeText;
		this.leftTime = leftTime;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		authCodeText.setVisibility(View.GONE);
		leftTime.setVisibility(View.VISIBLE);
		// Integer division truncates, so 4999 ms left shows 4.
		leftTime.setText(millisUntilFinished / 1000 + "s后重新获取");
	}

	@Override
	public void onFinish() {
		authCodeText.setText(R.string.get_validate_code);
		authCodeText.setVisibility(View.VISIBLE);
		leftTime.setVisibility(View.GONE);
	}
}
