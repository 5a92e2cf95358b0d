/*
 * Shows a plan's web page in a WebView with a progress bar and a title taken from the intent.
 * onCreate requests the window progress feature, then initviews binds the views and enables
 * JavaScript and zoom before setData builds the URL from the setMealUrl extra plus the session id
 * held in portBean and loads it. If either value is empty, only a toast appears and nothing loads.
 */
package com.valtavan.port;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valtavan.constant.Extras;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;

public class SetMealDetailActivity extends TopBaseActivity implements
		View.OnClickListener {

	private WebView wv_setmeal_detail;
	private ProgressBar pb_webview;
	private String title = "";

	@Override
	public String getTopTitle() {
		// Falls back to a fixed label when no title extra was given.
		return TextUtils.isEmpty(title) ? "端口版本" : title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, hence this
		// order.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_setmeal_detail);
		initviews();
		setData();
	}

	private void setData() {
		String setMealUrl = getIntent().getStringExtra("setMealUrl");
		if (getIntent().hasExtra(Extras.STRING_KEY)) {
			title = getIntent().getStringExtra(Extras.STRING_KEY);
		}
		String appsessionid = "";
		if (portBean != null) {
			appsessionid = portBean.valtavanJsessionId;
		}
		if (TextUtils.isEmpty(setMealUrl) || TextUtils.isEmpty(appsessionid)) {
			Toast.makeText(self, "链接地址错误", Toast.LENGTH_SHORT).show();
			return;
		}
		// The session id is appended as the appsessionid query parameter.
		String s_url = setMealUrl + "?appsessionid=" + appsessionid;
		wv_setmeal_detail.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				pb_webview.setProgress(progress);
				// The bar is hidden once progress reaches 100 and nothing here shows it again.
				if (progress == 100) {
					pb_webview.setVisibility(View.GONE);
				}
			}
		});
		wv_setmeal_detail.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(self, "Oh no! " + description, Toast.LENGTH_SHORT)
						.show();
			}
		});
		wv_setmeal_detail.loadUrl(s_url);

	}

	public void clearWebViewCache() {
		// 清除WebView的Cookie
		CookieSyncManager.createInstance(self);
		CookieManager.getInstance().removeAllCookie();
	}

	private void initviews() {
		pb_webview = (ProgressBar) findViewById(R.id.pb_webView);
		wv_setmeal_detail = (WebView) findViewById(R.id.wv_setmeal_detail);
		WebSettings webSettings = wv_setmeal_detail.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		default:
			break;
		}
	}

}
