/*
 * Runs the two-step phone check of the "找回密码" flow. A valid phone number unlocks the get-code
 * button, which sends the number to broker/getverification; success starts a 60-second resend
 * countdown. Once a code has been requested and typed, the next button sends number and code to
 * broker/verification, and success opens SetNewPasswordActivity. Both requests share this
 * activity's view callbacks, so onCreatObservable, deliverResult and onError tell them apart by
 * presenter id. The URL passes from the click handler to onCreatObservable through a Bundle under
 * URLKEY.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.result.JsonResult;
import com.valtavan.xinpantong.simple.SimpleTextWatcher;
import com.valtavan.xinpantong.ui.fragment.dialogfragment.ProgressDialogFragment;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.Locale;
import java.util.regex.Matcher;

import rx.Observable;

/**
 * 忘记密码
 * 
 */
public class ForgottenPasswordActivity extends BaseActivity implements
		ISimpleNetWorkView<JsonResult> {
	EditText forgottenpassword_phonenumber, forgottenpassword_verifycode;
	/**
	 * Set to true by the first get-code tap, whatever the request's outcome, and never reset; the
	 * next button can only be enabled while it is true.
	 */
	private boolean send_get_verification_code = false;

	Button get_verification_code_bt, forgetten_next_bt;
	/**
	 * Two separate presenters give the two requests distinct presenter ids, which every callback
	 * below compares against to route the result.
	 */
	KSimpleNetWorkPresenter<JsonResult> get_verification_codePresenter = new KSimpleNetWorkPresenter<JsonResult>();
	KSimpleNetWorkPresenter<JsonResult> forgetten_nextPresenter = new KSimpleNetWorkPresenter<JsonResult>();
	ProgressDialogFragment dialog;
	/**
	 * Bundle key that carries the request URL from the click handlers to onCreatObservable.
	 */
	private static final String URLKEY = "UrlKey";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpt_activity_forgottenpassword);

		forgottenpassword_phonenumber = ViewUtility.findViewById(this,
				R.id.forgottenpassword_phonenumber);
		forgottenpassword_verifycode = ViewUtility.findViewById(this,
				R.id.forgottenpassword_verifycode);
		get_verification_code_bt= ViewUtility.findViewById(this,
				R.id.get_verification_code_bt,this);
		forgetten_next_bt= ViewUtility.findViewById(this,
				R.id.forgetten_next_bt,this);
		// 设置TitleBar
		setTitleName("找回密码");
		setShowBack();

		get_verification_codePresenter.attachView(this);
		forgetten_nextPresenter.attachView(this);

		// Start with next and the code field disabled and get-code unclickable; the watchers below
		// unlock them.
		forgetten_next_bt.setBackgroundResource(R.drawable.xpt_btn_notcanclick);
		forgetten_next_bt.setClickable(false);
		forgottenpassword_verifycode.setEnabled(false);
		get_verification_code_bt.setClickable(false);

		forgottenpassword_phonenumber
				.addTextChangedListener(new SimpleTextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						super.afterTextChanged(s);
						// matches() requires the whole text to fit Patterns.PHONE, a general phone
						// pattern rather than a fixed mobile format; each edit re-runs it, so
						// removing a digit can lock the button again.
						Matcher m = Patterns.PHONE.matcher(s.toString());
						if (m.matches()) {
							get_verification_code_bt
									.setBackgroundResource(R.drawable.xpt_btn_select);
							get_verification_code_bt.setClickable(true);
						} else {
							get_verification_code_bt
									.setBackgroundResource(R.drawable.xpt_btn_notcanclick);
							get_verification_code_bt.setClickable(false);
						}
					}

				});

		forgottenpassword_verifycode
				.addTextChangedListener(new SimpleTextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						super.afterTextChanged(s);
						// The code field only enables next after a code has been requested;
						// clearing the field disables next again.
						if (send_get_verification_code
								&& !TextUtils.isEmpty(s.toString())) {
							forgetten_next_bt
									.setBackgroundResource(R.drawable.xpt_btn_select);
							forgetten_next_bt.setClickable(true);
						} else {
							forgetten_next_bt
									.setBackgroundResource(R.drawable.xpt_btn_notcanclick);
							forgetten_next_bt.setClickable(false);
						}
					}
				});
	}

	// 定时器
	CountDownTimer countDownTimer;

	/**
	 * The timer is cancelled before destruction so no tick or finish call touches this activity's
	 * views afterwards.
	 */
	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		super.onDestroy();

		getSupportLoaderManager().destroyLoader(390);
		getSupportLoaderManager().destroyLoader(380);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_verification_code_bt:
			verification_code_btClick();
			break;
		case R.id.forgetten_next_bt:
			forgetten_next_btClick();
			break;
		}
	}

	public void verification_code_btClick() {
		// The flag and the code field are set before the request runs, so they stay open even if
		// the request fails.
		send_get_verification_code = true;
		forgottenpassword_verifycode.setEnabled(true);
		// Blocks repeat taps while the request is in flight; deliverResult and onError make the
		// button clickable again.
		get_verification_code_bt.setClickable(false);
		String tel = forgottenpassword_phonenumber.getText().toString().trim();
		// The trimmed number is URI-encoded into the %1$s slot, so an inner space in "138 0000" is
		// sent as "138%200000".
		String url = String.format(Locale.CHINA,
				UrlConstant.BASE + "broker/getverification?mobileNo=%1$s", Uri.encode(tel));

		Bundle bundle = new Bundle();
		bundle.putString(URLKEY, url);
		get_verification_codePresenter.loadData(bundle);
	}
	
	public void forgetten_next_btClick() {
		String tel = forgottenpassword_phonenumber.getText().toString().trim();
		String verifycode = forgottenpassword_verifycode.getText().toString()
				.trim();
		// Both values are encoded into their positional slots; the number is read again here, and
		// it cannot change between the two steps while the countdown keeps the phone field
		// disabled.
		String url = String.format(Locale.CHINA,
				UrlConstant.BASE + "broker/verification?mobileNo=%1$s&code=%2$s",
				Uri.encode(tel), Uri.encode(verifycode));
		Bundle bundle = new Bundle();
		bundle.putString(URLKEY, url);
		forgetten_nextPresenter.loadData(bundle);
	}

	/**
	 * Started only after a successful code request.
	 */
	public void Send_get_verification_code() {

	 // Counts down 60000 ms in 1000 ms steps. The label uses integer seconds, so 59400 ms left
	 // shows "重新发送59s". Each tick keeps get-code and the phone field disabled; onFinish restores
	 // "重发验证码" and re-enables both.
	 countDownTimer = new CountDownTimer(1000 * 60, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (get_verification_code_bt != null) {
					get_verification_code_bt.setText("重新发送"
							+ millisUntilFinished / 1000 + "s");
					get_verification_code_bt
							.setBackgroundResource(R.drawable.xpt_btn_notcanclick);
					get_verification_code_bt.setClickable(false);
				}
				if (forgottenpassword_phonenumber != null) {
					forgottenpassword_phonenumber.setEnabled(false);
				}
			}

			@Override
			public void onFinish() {
				if (get_verification_code_bt != null) {
					get_verification_code_bt.setText("重发验证码");
					get_verification_code_bt
							.setBackgroundResource(R.drawable.xpt_btn_select);
					get_verification_code_bt.setClickable(true);
				}
				if (forgottenpassword_phonenumber != null) {
					forgottenpassword_phonenumber.setEnabled(true);
				}
			}
		}.start();

	}

	@Override
	public void deliverResult(int presenterId, JsonResult results) {
		// Anything not from the get-code presenter is treated as the next-step result.
		if (presenterId == get_verification_codePresenter.getPresenterId()) {
			// Unlocks the button before the countdown starts; on success the countdown's ticks
			// disable it again.
			get_verification_code_bt.setClickable(true);
			if (results != null&&results.isSuccess()) {
				Send_get_verification_code();
			} else {
				// A non-null failure shows the server's description; a null result falls back to a
				// fixed message.
				if(results!=null)
					KToast.showShort(getApplication(), results.getDesc());
				else
					KToast.showShort(getApplication(), "获取验证码失败");
			}

		} else {
			if (results != null&&results.isSuccess()) {
				// No extras are attached, so neither the phone number nor the code is passed on.
				Intent intent = new Intent(this.getApplicationContext(),
						SetNewPasswordActivity.class);
				startActivity(intent);
			} else {
				if(results!=null)
					KToast.showShort(getApplication(), results.getDesc());
				else
					KToast.showShort(getApplication(), "验证码错误");
			}
		
		}

	}

	@Override
	public void onStart(int presenterId) {
		// Shown for either request; onCompleted or onError hides it.
		showLoading("加载中...");
	}

	@Override
	public void onCompleted(int presenterId) {
		
		hideLoading();

	}

	@Override
	public void onError(int presenterId, String errorDesc) {
		KToast.showShort(this.getApplicationContext(), errorDesc);
		// Only the get-code button needs unlocking; the next button keeps the state its watcher
		// gave it.
		if (presenterId == get_verification_codePresenter.getPresenterId()) {
			get_verification_code_bt.setClickable(true);
		}
		hideLoading();

	}

	@Override
	public Observable<JsonResult> onCreatObservable(int presenterId,Bundle bundle) {
		String url = bundle.getString(URLKEY);
		if (presenterId == get_verification_codePresenter.getPresenterId()) {
			return HttpUtils.executeHttpRequestToObservable(url,
				get_verification_codePresenter.getDeliverResultType());
		}
		if (presenterId == forgetten_nextPresenter.getPresenterId()) {
			return HttpUtils.executeHttpRequestToObservable(url,
					get_verification_codePresenter.getDeliverResultType());
		}

		// An id that matches neither presenter gets no request.
		return null;
	}
}
