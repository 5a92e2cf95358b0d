/*
 * Shows a web page in a ProgressWebView. The URL comes from the "webviewurl" argument on first
 * creation and from saved state after recreation. onCreateView resolves the URL, onViewCreated
 * finds and configures the web view, and loadData syncs cookies and loads the page with a Cookie
 * header built from the current login data. Page titles are pushed to a hosting
 * PublicWebViewActivity, and a tap on the error view repeats the same load.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.qfangjoin.R;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.xinpantong.ui.activity.PublicWebViewActivity;
import com.valtavan.xinpantong.ui.view.ProgressWebView;
import com.valtavan.xinpantong.util.NetUtils;
import com.valtavan.xinpantong.util.ViewUtility;
import com.valtavan.xinpantong.util.WebViewUtil;

import java.util.HashMap;
import java.util.Map;

public class PublicWebViewFragment extends Xpt_BaseFragment  implements ProgressWebView.OnErrorViewClickListener {

	private final static String KEY_URL = "key_url";
	ProgressWebView fenxiaoWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xpt_fragment_publicwebview, container, false);
		// Saved state takes priority over arguments, so a recreated fragment reopens the page last
		// shown, as stored under KEY_URL by onSaveInstanceState.
		if(savedInstanceState!=null){
			url = savedInstanceState.getString(KEY_URL);
		}else{
			url = getArguments().getString("webviewurl");
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		fenxiaoWebView = (ProgressWebView) ViewUtility.findViewById(view, R.id.fenxiao_webview);

		initView(view);
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's current URL rather than the url field, so links followed inside the
        // page survive recreation. WebView.getUrl returns null if nothing has loaded yet.
        outState.putString(KEY_URL, fenxiaoWebView.getUrl());
    }

	/**
	 * Assigned in onCreateView, which runs before onViewCreated starts the first load through
	 * initView.
	 */
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View view) {

		fenxiaoWebView.setOnErrorViewClickListener(this);
		// The inner client forwards each received page title to the host activity.
		fenxiaoWebView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = fenxiaoWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//在联网状态下，优先从网络获取
		if (NetUtils.isConnected(getActivity())) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// Offline, cached copies are used even when stale, and the network is tried only when
			// nothing is cached.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setAllowFileAccess(true);

		System.out.println("webview加地址=" + url);

		loadData();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		
		

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			System.out.println("onReceivedTitle=" + title);
			// The cast fails when the host is some other activity. The exception is caught and
			// printed, so the title is simply left unchanged.
			try {
				PublicWebViewActivity activity = (PublicWebViewActivity) getActivity();
				if (activity != null) {
					activity.setTitleName(title);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	
	@Override
	public void onErrorViewClick() {
		// A retry reruns the full load, including the cookie sync and the header.
		loadData();
	}

	/**
	 * Runs for the first load and for every error-view retry. Cookies are synced into the WebView
	 * first, and then the same session values are also sent as an explicit header, for example
	 * "region=R;sid=S" when the region is R and the session id is S.
	 */
	private void loadData() {
		WebViewUtil.synCookies(getActivity());
		ModelWrapper.LoginAllData data = PortUtil.getLoginAllData();
		Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders.put("Cookie",
				"region=" + data.region + ";sid=" + data.appsessionid);
		fenxiaoWebView.loadUrl(url, additionalHttpHeaders);
	}
	
	
}
