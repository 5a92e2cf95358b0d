package com.valtavan.app.react;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.util.DialogFactory;

import java.lang.ref.WeakReference;

public class RNSplashScreen {

	static Dialog mSplashDialog = null;
	static WeakReference<Activity> mActivity;

	/**
	 * Show Android Splash Screen or ReactRootView Loading View
	 *
	 * @param activity The Activity need to show Splash or rootView loading
	 */
	public static void show(final Activity activity) {
		if (activity == null) return;
		final Activity previous = mActivity != null ? mActivity.get() : null;
		mActivity = new WeakReference<Activity>(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					if (mSplashDialog == null || previous != activity) {
						mSplashDialog = DialogFactory.creatFullScreenLoadingDialog(activity);
						TextView tv = (TextView) mSplashDialog.getWindow().findViewById(R.id.tvTopTitle);
						tv.setText("加载中...");
					}
					if (!mSplashDialog.isShowing()) {
						mSplashDialog.show();
					}
				}
			}
		});

	}

	/**
	 * Hide Splash Screen or ReactRootView Loading View
	 *
	 * @param activity The Activity need to hide Splash rootView loading
	 */
	public static void hide(Activity activity) {
		if (activity == null && mActivity != null) {
			activity = mActivity.get();
		}
		if (activity == null) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSplashDialog != null && mSplashDialog.isShowing()) {
					mSplashDialog.dismiss();
				}
			}
		});
	}

}
