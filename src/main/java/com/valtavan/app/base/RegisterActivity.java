/*
 * Runs a phone-number sign-up screen. When it is started with the fromForgetPwd extra, the same
 * form resets a password instead. In sign-up mode it fetches the cities open to sign-up and tries
 * to preselect the located city; the user can pick another on a child screen, matched by request
 * and result code 107. Asking for an SMS code first needs a valid phone, then an image captcha
 * typed into a dialog, and the SMS request starts a 60-second countdown on the code button.
 * Submitting validates the fields into one shared RegisterBean and posts either the reset or the
 * sign-up request; a successful sign-up saves the credentials and returned host, then logs in
 * through LoginHelper.
 */
package com.valtavan.app.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiscCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.valtavan.app.MyApplication;
import com.valtavan.callback.MyLocationListener;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.AuthCodeTimer;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.RegexUtil;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.FullScrollNotClearFocusScrollView;
import com.valtavan.constant.Constant;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.activity.ChooseCityActivity;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.model.RegisterBean;
import com.valtavan.port.util.PortUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private TextView inputCity; // 输入的城市

	private EditText etPhone; // 输入的手机号

	private EditText etPwd; // 输入的登录密码

	private EditText etAuthCode; // 验证码

	private EditText etInviteCode; // 邀请码

	private Button commitBtn; // 注册按钮

	/**
	 * Read once in initData. When true, the city row, prompt and agreement are hidden, no city is
	 * required, and doWork calls forgetPwdTask instead of regTask.
	 */
	private boolean fromForgetPwd;

	/**
	 * The one request model for this screen. City and invitation code are set when a city is
	 * chosen; phone, password and code are copied in by doWork only after validation passes.
	 */
	private RegisterBean registerBean;

    private View inviteCodeView;

	/**
	 * Created only when the city list arrives and no located city is known yet, and null
	 * otherwise, which is why onDestroy checks it.
	 */
	private LocationClient mLocationClient;

	private MyLocationListener bdLocationListener;

	/**
	 * A new instance is made for each SMS request. If that request fails, it is cancelled and
	 * finished early.
	 */
	private AuthCodeTimer authCodeTimer; // 获取验证码倒计时

	private Button authCodeBtn;
    private FullScrollNotClearFocusScrollView mScrollView;
    View activityRootView;
    int lastHeightDiff;
	/**
	 * Built on the first showImgVerifyDialog call and reused after that. etImgVerify and
	 * imgVerfiyBtn are looked up inside it, so they stay null until the dialog has been shown
	 * once.
	 */
	Dialog imgVerfiyDialog;
    EditText etImgVerify;

    @SuppressLint("HandlerLeak")
    Handler h = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, because initRegisterUI branches on fromForgetPwd.
		setContentView(R.layout.activity_register);
		initData();
		initView();

	}

	@Override
	protected void onPause() {
		super.onPause();
        Utils.hideKeyboard(this);
        // Closes the captcha dialog if it is showing, so the code flow starts again from
        // requestAuthCode.
        dismissImgVerfiyDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client exists only if startLocation ran. Unregistering before stop removes the
		// listener in case neither success nor error has arrived yet.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(bdLocationListener);
			mLocationClient.stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		// The chosen city is read from the "result" extra; other result codes are ignored.
		if (resultcode == 107) {
			ModelWrapper.SFFlyDescValue result = (ModelWrapper.SFFlyDescValue) data.getSerializableExtra("result");
			onSelectCity(result);

		}
	}

	private void initData() {
		// Defaults to false, so a plain launch shows the sign-up form.
		fromForgetPwd = getIntent().getBooleanExtra("fromForgetPwd", false);
		registerBean = new RegisterBean();
	}

	private void initView() {
        mScrollView = (FullScrollNotClearFocusScrollView) findViewById(R.id.mScrollView);
        inviteCodeView = findViewById(R.id.ll_invite_code);
        inputCity = (TextView) findViewById(R.id.inputCity);
		etPhone = (EditText) findViewById(R.id.etTelephone);
		etPwd = (EditText) findViewById(R.id.etPsw);
		etAuthCode = (EditText) findViewById(R.id.etAuthCode);
		etInviteCode = (EditText) findViewById(R.id.etInviteCode);
		commitBtn = (Button) findViewById(R.id.btnCommit);
		commitBtn.setOnClickListener(this);
        authCodeBtn = (Button) findViewById(R.id.btn_auth_code);
        authCodeBtn.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		// Prefills the phone field from the device number, keeping only its last 11 characters: a
		// 13-character value keeps characters 2 through 12. Values shorter than 11 characters are
		// not filled in.
		String phone = Utils.getLocalPhone(getApplicationContext());
		if (!TextUtils.isEmpty(phone)) {
			int length = phone.length();
			if (length > 11) {
				phone = phone.substring(length - 11, phone.length());
				etPhone.setText(phone);
			} else if (length == 11) {
				etPhone.setText(phone);
			}
		}
		initRegisterUI();
    }

    private void initRegisterUI() {
		if (fromForgetPwd) {
			etPwd.setHint(R.string.newpwd_empty_hint);
			commitBtn.setText(R.string.ok);
			((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.forget_pwd);
			findViewById(R.id.cityLay).setVisibility(View.GONE);
			findViewById(R.id.tv_register_propmt).setVisibility(View.GONE);
			findViewById(R.id.ll_register_agree).setVisibility(View.GONE);
		} else {
			etPwd.setHint(R.string.pwd_empty_hint);
			commitBtn.setText(R.string.register);
			((TextView) findViewById(R.id.tvTopTitle)).setText(R.string.register_title);
			findViewById(R.id.cityLay).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_register_propmt).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_register_agree).setVisibility(View.VISIBLE);
			// The city row and agreement link get click handlers only in sign-up mode, and the
			// city list loads only here, so reset mode never starts location.
			findViewById(R.id.cityLay).setOnClickListener(this);
            findViewById(R.id.tv_agree).setOnClickListener(this);
            loadCityTask();
		}
    }

    private void onListenerKeyboard() {
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the activity's views and the captcha dialog's btn_ok,
        // btn_img_verfiy and btn_cancel, which showImgVerifyDialog wires to this activity.
        switch (v.getId()) {
            case R.id.btnBack:
                SystemUtil.goBack(this);
                break;
            case R.id.btn_ok:
                requestSmsCode();
                break;
            case R.id.cityLay:
                gotoSelectCity();
                break;
            case R.id.btn_auth_code:
                requestAuthCode();
                break;
            case R.id.tv_agree:
                // Opens the agreement page in whatever app handles ACTION_VIEW for the link.
                Intent intentt = new Intent(Intent.ACTION_VIEW, Uri.parse("http://my.agent-portal.example/register/portProtocol"));
                startActivity(intentt);
                break;
            case R.id.btnCommit:
                doWork();
                break;
            case R.id.btn_img_verfiy:
                doGetImgCode();
                break;
            case R.id.btn_cancel:
                dismissImgVerfiyDialog();
                break;
        }
    }

    /**
     * Reached from the dialog's confirm button. The phone was already checked by requestAuthCode
     * before the dialog opened. An empty captcha only shows a toast and leaves the dialog open.
     */
    private void requestSmsCode() {
        String phone = etPhone.getText().toString().trim();
        String imgCode = etImgVerify.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            ToastHelper.ToastSht("图片验证码不能为空!", getApplicationContext());
        }else {
            // 60 * 1000 ms with a 1000 ms step gives 60 ticks shown on authCodeBtn. It starts
            // before the request returns, and doGetSmsCode's error path stops it.
            authCodeTimer = new AuthCodeTimer(60 * 1000, 1000, authCodeBtn);
            authCodeTimer.start();
            doGetSmsCode(phone, imgCode);
        }
    }

    /**
     * The captcha dialog opens only for a non-empty phone that passes RegexUtil; otherwise one of
     * two toasts explains why.
     */
    private void requestAuthCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.ToastSht(R.string.phone_empty_alerm, getApplicationContext());
        }else if (!RegexUtil.validatePhoneNumber(phone)) {
            ToastHelper.ToastSht(R.string.phone_invaild_alarm, getApplicationContext());
        }else {
            showImgVerifyDialog();
        }
    }

    
    /**
     * 获取城市列表
     */
	private void loadCityTask() {
		showRequestDialog("获取数据中...");

		QFBaseVolleryRequset<List<ModelWrapper.SFFlyDescValue>> request = new QFBaseVolleryRequset<List<ModelWrapper.SFFlyDescValue>>(
				this, -1,
				PortUtil.getEntryUrlPrefix(spCache, null) + PortUrls.CAN_REGISTER_CITIES) {

			@Override
			protected void onNormalResult(PortReturnResult<List<ModelWrapper.SFFlyDescValue>> data) {
				canceRequestDialog();
				// If a city is already known in Constant.locateCity, it is matched at once;
				// otherwise a location fix runs first, and matching happens on success.
				if (TextUtils.isEmpty(Constant.locateCity))
					startLocation(data.getResult());
				else
					initLocateCityText(data.getResult());
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<List<ModelWrapper.SFFlyDescValue>>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				return null;
			}

			@Override
			protected void handleException(Exception ex) {
				super.handleException(ex);
				// Closes the progress dialog on failure too. The city list then stays unused, and
				// the user can still pick a city through the city row.
				canceRequestDialog();
			}

		};
		request.execute();

	}

	/**
	 * The listener unregisters itself on the first success or error, so at most one result leads
	 * to matching. initLocateCityText does nothing if Constant.locateCity is still empty.
	 */
	private void startLocation(final List<ModelWrapper.SFFlyDescValue> cityList) {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.setLocOption(MyApplication.getInstance().getLocationClientOption());
		bdLocationListener = new MyLocationListener(new MyLocationListener.OnLocationListener() {

			@Override
			public void onSucces(BDLocation location) {
				mLocationClient.unRegisterLocationListener(bdLocationListener);
				initLocateCityText(cityList);
			}

			@Override
			public void onError() {
				mLocationClient.unRegisterLocationListener(bdLocationListener);
			}
		});
		mLocationClient.registerLocationListener(bdLocationListener);
		mLocationClient.start();
	}

	/**
	 * Selects the first entry whose name equals the located city exactly. No match, or a null or
	 * empty list, leaves the city unset, so isVaild will ask for one.
	 */
	private void initLocateCityText(List<ModelWrapper.SFFlyDescValue> cityList) {
		if (!TextUtils.isEmpty(Constant.locateCity) && cityList != null && cityList.size() != 0) {
			for (ModelWrapper.SFFlyDescValue value : cityList) {
				if (TextUtils.equals(value.getName(), Constant.locateCity)) {
					onSelectCity(value);
					break;
				}
			}
		}
	}
	
	private void gotoSelectCity() {
		Intent intent = new Intent(RegisterActivity.this, ChooseCityActivity.class);
		startActivityForResult(intent, 107);

	}

	/**
	 * Changing city clears any invitation code in both the field and the bean, then shows the
	 * invitation row only when the city's sffly flag is true.
	 */
	private void onSelectCity(ModelWrapper.SFFlyDescValue descValue) {
		inputCity.setText(descValue.name);
		registerBean.setCity(descValue.name);
		etInviteCode.setText("");
		registerBean.setInvitationCode("");
        if (descValue.sffly)
            inviteCodeView.setVisibility(View.VISIBLE);
        else
            inviteCodeView.setVisibility(View.GONE);
	}

	/**
	 * Values are trimmed before checking, so a password made only of spaces counts as empty. The
	 * city comes from the bean, set by onSelectCity, not from a text field.
	 */
	private void doWork() {
		String phone = etPhone.getText().toString().trim();
		String authCode = etAuthCode.getText().toString().trim();
		String password = etPwd.getText().toString().trim();
		String inviteCode = etInviteCode.getText().toString().trim();
		if (isVaild(registerBean.city, phone, authCode, password)) {
			registerBean.setPhone(phone);
			registerBean.setPassword(password);
			registerBean.setAuthCode(authCode);
			// In reset mode the invitation code is stored here, but forgetPwdTask does not send
			// it.
			registerBean.setInvitationCode(inviteCode);
	
			// The network check comes after the bean is filled. Without a network only a toast
			// appears and nothing is sent.
			if (!Utils.isNetworkAvailable(getApplicationContext())) {
				ToastHelper.ToastSht(R.string.network_error, getApplicationContext());
				return;
			}
	
			if (fromForgetPwd)
				forgetPwdTask(registerBean);
			else
				regTask(registerBean);
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast: city (sign-up
	 * only), empty phone, phone format, code, then password.
	 */
	private boolean isVaild(String city, String phone, String authCode, String password) {
		boolean valid = false;
		if (!fromForgetPwd && TextUtils.isEmpty(city)) {
			ToastHelper.ToastSht(R.string.city_empty_alerm, getApplicationContext());
		} else if (TextUtils.isEmpty(phone)) {
			ToastHelper.ToastSht(R.string.phone_empty_alerm, getApplicationContext());
		} else if (!RegexUtil.validatePhoneNumber(phone)) {
			ToastHelper.ToastSht(R.string.phone_invaild_alarm, getApplicationContext());
		} else if (TextUtils.isEmpty(authCode)) {
			ToastHelper.ToastSht(R.string.authcode_empty_alarm, getApplicationContext());
		} else if (TextUtils.isEmpty(password)) {
			ToastHelper.ToastSht(R.string.pwd_empty_alerm, getApplicationContext());
        } else {
            valid = true;
        }

		return valid;
	}
	
    /**
     * Each showing clears the captcha input and image. performClick on the image button then
     * routes through onClick to doGetImgCode, so a fresh captcha loads right away.
     */
    private void showImgVerifyDialog() {
        if (imgVerfiyDialog == null) {
            imgVerfiyDialog = new Dialog(this, R.style.custom_dialog);
            imgVerfiyDialog.setCancelable(true);
            imgVerfiyDialog.setCanceledOnTouchOutside(false);
            imgVerfiyDialog.setContentView(R.layout.dialog_img_verfiy);

            etImgVerify = ((EditText)imgVerfiyDialog.findViewById(R.id.et_img_code));
            imgVerfiyBtn = (ImageButton) imgVerfiyDialog.findViewById(R.id.btn_img_verfiy);
        }
        // Listeners are set again on every showing; setting the same listener again changes
        // nothing.
        imgVerfiyBtn.setOnClickListener(this);
        imgVerfiyDialog.findViewById(R.id.btn_ok).setOnClickListener(this);
        imgVerfiyDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        etImgVerify.setText("");
        imgVerfiyBtn.setImageDrawable(null);
        imgVerfiyDialog.show();
        imgVerfiyBtn.performClick();
    }

    private void dismissImgVerfiyDialog() {
        if (imgVerfiyDialog != null && imgVerfiyDialog.isShowing()) {
            imgVerfiyDialog.dismiss();
        }
    }

    ImageButton imgVerfiyBtn;

    /**
     * The captcha URL carries the phone as a query parameter. Removing that URL from both
     * ImageLoader caches forces a new download on each tap; otherwise the cached image would be
     * shown again.
     */
    private void doGetImgCode() {
        String phone = etPhone.getText().toString().trim();
        String url = PortUtil.getEntryUrlPrefix(spCache, null) + PortUrls.IMG_ValidateCode;
        url += "?phone=" + phone;
        DiscCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        ImageLoader.getInstance().displayImage(url, imgVerfiyBtn);
    }

    /**
     * Sends the phone and the typed captcha as "code". Only a success flag closes the dialog; a
     * result without it leaves the dialog open and the countdown running.
     */
    private void doGetSmsCode(final String phone, final String imgCode) {
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(
                this, R.string.loading,
                PortUtil.getEntryUrlPrefix(spCache, null) + PortUrls.SEND_ValidateCode) {

            @Override
            public void onNormalResult(PortReturnResult<String> data) {
                if (data.isSucceed()) {
                    dismissImgVerfiyDialog();
                    ToastHelper.ToastSht("获取验证码成功", getApplicationContext());
				}
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<String>>() {
				}.getType();
			}
			
			@Override
			protected void handleException(Exception ex) {
    			super.handleException(ex);
                dismissImgVerfiyDialog();
				// cancel stops the ticks, and calling onFinish directly runs the timer's
				// end-of-countdown step at once, instead of waiting out the 60 seconds.
				if (authCodeTimer != null) {
        			authCodeTimer.cancel();
        			authCodeTimer.onFinish();
    			}
			}
			
			@Override
			public Map<String, String> genParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phone);
                params.put("code", imgCode);
				return params;
			}
		};
		request.execute();
	}
	
	/**
	 * 忘记密码请求
	 */
	private void forgetPwdTask(final RegisterBean registerBean) {
		showRequestDialog("处理中...");

		QFBaseVolleryRequset<ModelWrapper.HostModel> request = new QFBaseVolleryRequset<ModelWrapper.HostModel>(this, -1,
                PortUtil.getEntryUrlPrefix(spCache, null) + PortUrls.FORGET_PWD) {

			@Override
			public void onNormalResult(PortReturnResult<ModelWrapper.HostModel> data) {
				canceRequestDialog();
				ToastHelper.ToastSht("忘记密码成功", getApplicationContext());
				PortUtil.saveUserPswd(spCache, registerBean.phone, null);
				SystemUtil.goBack(RegisterActivity.this);
			}

			@Override
			protected void handleException(Exception ex) {
				super.handleException(ex);
				canceRequestDialog();
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<ModelWrapper.HostModel>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", registerBean.phone);
				params.put("password", registerBean.password);
				params.put("verificationCode", registerBean.authCode);
				return params;
			}
		};
		request.execute();
	}

	private void regTask(final RegisterBean registerBean) {
		showRequestDialog("注册中...");

		QFBaseVolleryRequset<ModelWrapper.HostModel> request = new QFBaseVolleryRequset<ModelWrapper.HostModel>(this, -1,
                PortUtil.getEntryUrlPrefix(spCache, null) + PortUrls.REGISTER) {

			@Override
			public void onNormalResult(PortReturnResult<ModelWrapper.HostModel> data) {
				// Success needs a non-null result with the success flag. The returned host is
				// saved for this phone along with the credentials, and the progress dialog is
				// relabelled, not closed, while doLogin runs.
				if (data != null && data.isSucceed() && data.getResult() != null) {
					MyLogger.getLogger().i("注册成功: ip: " + data.result.host);
					PortUtil.saveUserPswd(spCache, registerBean.phone, registerBean.password);
					PortUtil.saveLoginIP(spCache, registerBean.phone, data.result.host);
					showRequestDialog("登录中...");
					doLogin(registerBean.phone, registerBean.password);
				} else {
					// Any other result closes the progress dialog and shows a server error, but
					// stays on this screen.
					RegisterActivity.this.onError(getString(R.string.server_error), false);
				}
			}

			@Override
			protected void handleException(Exception ex) {
				super.handleException(ex);
				canceRequestDialog();
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<ModelWrapper.HostModel>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", registerBean.phone);
				params.put("password", registerBean.password);
				params.put("city", registerBean.city);
				params.put("verificationCode", registerBean.authCode);
				// The invitationCode key is left out entirely when the code is empty, for example
				// after onSelectCity has cleared it.
				if (!TextUtils.isEmpty(registerBean.invitationCode)) {
					params.put("invitationCode", registerBean.invitationCode);
				}
				return params;
			}
		};
		request.execute();

	}

	/**
	 * Shared by the sign-up and login callbacks. With back set to true, the screen is also left
	 * after the toast.
	 */
	public void onError(String reason, boolean back) {
		canceRequestDialog();
		ToastHelper.ToastSht(reason, getApplicationContext());
		if (back) {
			SystemUtil.goBack(RegisterActivity.this);
		}
	}

	/**
	 * A failure in either the port query or the login closes the progress dialog, shows the reason
	 * and leaves this screen. The ERP callbacks and onDirectEnterMain do nothing here.
	 */
	private void doLogin(String phone, String passwd) {
		LoginHelper loginHelper = new LoginHelper(this, mQueue, spCache, phone, passwd, new LoginHelper.LoginListener() {
			@Override
			public void onQueryPortSuccess(AgentInfo2 agentInfo) {
				MyLogger.getLogger().i("登录查询端口用户信息成功");
				SystemUtil.onLoginNext(RegisterActivity.this, true, agentInfo);
                // The broadcast follows onLoginNext, so sign-up success is announced only after
                // the port user info has been fetched.
                sendBroadcast(new Intent("com.android.qfangjoin.RegisterSuccess"));
            }

			@Override
			public void onDirectEnterMain() { }

			@Override
			public void onQueryPortError(String reason) {
				onError(reason, true);
			}

			@Override
			public void onQueryErpSucess() { }

			@Override
			public void onQueryErpEror(String reason) { }

			@Override
			public void onLoginSuccess() {
				MyLogger.getLogger().i("登录成功");
			}

			@Override
			public void onLoginEror(String reason) {
				onError(reason, true);
			}

			@Override
			public void onQueryErpCode(String code, String reason, String phone) { }
		});

		loginHelper.login();
	}

}
