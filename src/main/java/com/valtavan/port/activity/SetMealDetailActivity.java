/*
 * Loads a package-detail web page into a WebView, appending the logged-in session id to the URL
 * taken from the intent. onCreate requests the progress window feature, inflates the layout, binds
 * views, then setData wires progress and error callbacks and starts loading. An optional
 * Extras.STRING_KEY extra replaces the default top title. onDestroy passes the placeholder and
 * WebView to ViewUtils for teardown.
 */
package com.valtavan.port.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.constant.Extras;

/**
 * 套餐详情
 */
public class SetMealDetailActivity extends TopBaseActivity implements View.OnClickListener {

    private WebView wv_setmeal_detail;
    private ViewGroup webViewPlaceholder;
    private ProgressBar pb_webview;
    private String title = "";

    @Override
    public String getTopTitle() {
        // Falls back to the fixed title whenever no title extra has been stored.
        return !TextUtils.isEmpty(title) ? title : "端口版本";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS); // 设置显示进度

        setContentView(R.layout.activity_setmeal_detail);
        initviews();
        setData();
    }

    @Override
    protected void onDestroy() {

        // Teardown happens before super.onDestroy so the WebView is released while the activity is
        // still intact.
        ViewUtils.destoryWebView(webViewPlaceholder, wv_setmeal_detail);
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    private void setData() {
        String setMealUrl = getIntent().getStringExtra("setMealUrl");
        if (getIntent().hasExtra(Extras.STRING_KEY)) {
            title = getIntent().getStringExtra(Extras.STRING_KEY);
        }
        String appsessionid = "";
        if (loginData != null) {
            appsessionid = loginData.appsessionid;
        }

        // Both the URL and a session id are required. Example: URL "…/detail" with session "abc"
        // loads "…/detail?appsessionid=abc"; otherwise only an error toast appears and nothing
        // loads.
        if (!TextUtils.isEmpty(setMealUrl) && !TextUtils.isEmpty(appsessionid)) {
            setMealUrl = setMealUrl + "?appsessionid=" + appsessionid;

            wv_setmeal_detail.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    pb_webview.setProgress(newProgress);
                    // The bar hides once loading reaches 100, and nothing here shows it again.
                    if (newProgress == 100) {
                        pb_webview.setVisibility(View.GONE);
                    }
                }
            });
            wv_setmeal_detail.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(self, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                }
            });
            ViewUtils.loadWebUrl(wv_setmeal_detail, setMealUrl);
        } else {
            Toast.makeText(self, "链接地址错误", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates the cookie sync manager, then removes every cookie; no other web cache is touched.
     */
    public void clearWebViewCache() {

        CookieSyncManager.createInstance(self);
        CookieManager.getInstance().removeAllCookie();
    }

    private void initviews() {
        webViewPlaceholder = (ViewGroup) findViewById(R.id.webViewPlaceholder);
        pb_webview = (ProgressBar) findViewById(R.id.pb_webView);
        wv_setmeal_detail = (WebView) findViewById(R.id.wv_setmeal_detail);
        ViewUtils.setWebViewProp(wv_setmeal_detail);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from other views fall through and do nothing.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
