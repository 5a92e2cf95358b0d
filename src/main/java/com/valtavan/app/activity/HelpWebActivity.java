package com.valtavan.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.JSBridgeInterface;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.constant.Extras;

/**
 * 帮助网页：Extras.STRING_KEY 网址，标题取网页标题（HelpWebChromeClient），顶部进度条显示加载进度。
 * 网页通过 JSBridgeInterface 下载、打开帮助文档。
 */
public class HelpWebActivity extends BaseActivity {

    ProgressBar progressbar;
    WebView webView;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web);
        tvTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTitle.setText(getIntent().getStringExtra(Extras.STRING_KEY1));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        webView = (WebView) findViewById(R.id.webView);
        ViewUtils.setWebViewProp(webView);
        webView.addJavascriptInterface(new JSBridgeInterface(webView), CommonWebActivity.JS_BRIDGE_NAME);
        webView.setWebChromeClient(new HelpWebChromeClient(this));
        ViewUtils.loadWebUrl(webView, getIntent().getStringExtra(Extras.STRING_KEY));
    }

    void setTitle(WebView view, String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        ViewUtils.destoryWebView(null, webView);
        super.onDestroy();
    }
}
