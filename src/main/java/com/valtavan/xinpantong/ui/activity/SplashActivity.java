/*
 * Shows a splash screen while a SplashLoader with id 240 runs, then closes once at least
 * STAY_FOR_TIME milliseconds have passed since onCreate. onLoadFinished measures the elapsed time
 * and posts a delayed finish on the main thread. All key presses are swallowed meanwhile.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;

import com.android.qfangjoin.R;
import com.garvalix.commontool.khttp.cookiemassage.CookieStoreManager;
import com.valtavan.xinpantong.loader.SplashLoader;
import com.valtavan.xinpantong.pojo.CityInfo;
import com.valtavan.xinpantong.pojo.UserInfo;
import com.valtavan.xinpantong.push.PushUtils;
import com.valtavan.xinpantong.result.LoginResult;
import com.valtavan.xinpantong.util.SharedPrefUtil;

public class SplashActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<LoginResult> {
	/**
	 * Set in onCreate right after initLoader and read in onLoadFinished to compute the remaining
	 * splash time.
	 */
	public long starttime; // 启动时间
	public final static int STAY_FOR_TIME = 2 * 1000;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpt_activity_splash);
		getSupportLoaderManager().initLoader(240, null,
				this);
		starttime = System.currentTimeMillis();
		SharedPrefUtil.put(this, "canCheckUpgrade", true);
	}

	// 启动页屏蔽所有按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks every key-down as handled, so Activity's default key handling never
		// runs.
		return true;
	}

	@Override
	public Loader<LoginResult> onCreateLoader(int id, Bundle args) {
		return new SplashLoader(getApplicationContext());
	}

	@Override
	public void onLoadFinished(Loader<LoginResult> loader, final LoginResult data) {
		final long endtime = System.currentTimeMillis();
		long delayMillis;
		// For example, a load that finishes after 500 ms waits 1500 ms more; one that finishes
		// after 2500 ms waits only 10 ms.
		if (endtime - starttime >= STAY_FOR_TIME) {
			delayMillis = 10;
		} else {
			delayMillis = STAY_FOR_TIME - (endtime - starttime);
		}

		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reads the cookie store before finishing; the returned list is not kept.
				CookieStoreManager.getCookieStore().getCookies();
				finish();
			}

		}, delayMillis);

	}

	private void startMainActivity(LoginResult.LoginResultInfo loginResultInfo) {
		if (loginResultInfo != null) {
			PushUtils.sendYunInfo(this);
			UserInfo userInfo = loginResultInfo.getUserInfo();
			startMainActivity(userInfo);
		}
	}

	/**
	 * Adds the user's city as a CityInfo extra named currentcity only when userInfo is non-null.
	 */
	private void startMainActivity(UserInfo userInfo) {
		Intent intent = new Intent(this, MainActivity.class);
		if (userInfo != null) {
			CityInfo cityInfo = new CityInfo();
			cityInfo.setName(userInfo.getCity());
			cityInfo.setId(userInfo.getCityId());
			intent.putExtra("currentcity", cityInfo);
		}
		startActivity(intent);
	}

	private void startLoginActivity() {
	}

	@Override
	public void onLoaderReset(Loader<LoginResult> loader) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same id 240 that onCreate passed to initLoader.
		getSupportLoaderManager().destroyLoader(240);
	}

}
