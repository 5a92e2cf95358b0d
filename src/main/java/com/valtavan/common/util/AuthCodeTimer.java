/*
 * Drives a verification-code button: each tick disables the TextView and shows its label with the
 * seconds left, and finishing restores the plain label and re-enables it.
 */
package com.valtavan.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.android.qfangjoin.R;

/**
 * <b>功能描述：</b>验证码倒计时
 */
public class AuthCodeTimer extends CountDownTimer{

	
	/** 验证码获取按钮 **/
	private TextView authCodeText;
	
	public AuthCodeTimer(long millisInFuture, long countDownInterval,TextView authCodeText) {
		super(millisInFuture, countDownInterval);
		this.authCodeText = authCodeText;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		authCodeText.setEnabled(false);
		// Integer division truncates, so 59500 ms remaining shows "(59)".
		authCodeText.setText(authCodeText.getResources().getString(R.string.get_validate_code)+ "(" + millisUntilFinished/1000 + ")");
	}
	
	@Override
	public void onFinish() {
		authCodeText.setText(R.string.get_validate_code);
		authCodeText.setEnabled(true);
		
	}

}
