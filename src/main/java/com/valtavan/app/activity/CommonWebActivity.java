package com.valtavan.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.JSBridgeInterface;
import com.valtavan.callback.UMShareContentListener;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.BottomView;
import com.valtavan.common.widget.ProgressWebView;
import com.valtavan.constant.Extras;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import org.json.JSONObject;

/**
 * 通用网页：Extras.STRING_KEY 网址，Extras.STRING_KEY1 标题（空时用网页自己的标题）。
 * 其他 extras: "attachSessionId"（默认 true，网址后带上 sessionId），"showShareButton" 与分享内容
 * "shareTitle"、"shareContent"、"imageUrl"，"outReachDenied"（外勤账号被拒：离开网页回到启动页）。
 * 网页通过 JSBridgeInterface 打开原生界面，原生界面保存后以事件带回 callBack，这里调用网页的回调函数。
 */
public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

    public static final String JS_BRIDGE_NAME = "JSBridgeInterface";

    ProgressWebView webView;
    ViewGroup webViewPlaceholder;
    BottomView bottomView;
    UMShareHelper umSharehelper;
    UMShareContentListener contentListener;

    private String url;
    private String title;
    private boolean outReachDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf_fly_web);
        initData();
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ViewUtils.destoryWebView(webViewPlaceholder, webView);
        super.onDestroy();
    }

    private void initData() {
        url = getIntent().getStringExtra(Extras.STRING_KEY);
        title = getIntent().getStringExtra(Extras.STRING_KEY1);
        outReachDenied = getIntent().getBooleanExtra("outReachDenied", false);
        if (getIntent().getBooleanExtra("attachSessionId", true) && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(sessionId)) {
            url = url + (url.contains("?") ? "&" : "?") + "sessionId=" + sessionId;
        }
        final String shareTitle = getIntent().getStringExtra("shareTitle");
        final String shareContent = getIntent().getStringExtra("shareContent");
        final String imageUrl = getIntent().getStringExtra("imageUrl");
        final String shareUrl = getIntent().getStringExtra(Extras.STRING_KEY);
        umSharehelper = new UMShareHelper(this, 0);
        contentListener = new UMShareContentListener() {
            @Override
            public String getTitle() {
                return TextUtils.isEmpty(shareTitle) ? title : shareTitle;
            }

            @Override
            public String getDesc() {
                return shareContent;
            }

            @Override
            public String getUrl() {
                return shareUrl;
            }

            @Override
            public UMImage getImage() {
                return TextUtils.isEmpty(imageUrl) ? new UMImage(self, R.drawable.qf_default) : new UMImage(self, imageUrl);
            }

            @Override
            public String getSmsContent() {
                return (TextUtils.isEmpty(shareContent) ? "" : shareContent) + "\n点击：" + shareUrl;
            }
        };
    }

    private void initView() {
        setTitleText(title);
        webViewPlaceholder = (ViewGroup) findViewById(R.id.webViewPlaceholder);
        webView = (ProgressWebView) findViewById(R.id.webView);
        if (getIntent().getBooleanExtra("showShareButton", false)) {
            findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.btnSubmit)).setText("分享");
            findViewById(R.id.btnSubmit).setOnClickListener(this);
        }
        ViewUtils.setWebViewProp(webView);
        webView.addJavascriptInterface(new JSBridgeInterface(webView), JS_BRIDGE_NAME);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // 调用方没给标题时显示网页标题
                if (TextUtils.isEmpty(title)) {
                    setTitleText(pageTitle);
                }
            }
        });
        ViewUtils.loadWebUrl(webView, url);
    }

    private void setTitleText(String text) {
        ((TextView) findViewById(R.id.tvTopTitle)).setText(TextUtils.isEmpty(text) ? getString(R.string.app_name) : text);
    }

    /**
     * 调用网页的回调函数 callBack(content)，content 作为字符串传入
     */
    void callJs(String callBack, String content) {
        if (TextUtils.isEmpty(callBack) || webView == null) {
            return;
        }
        webView.evaluateJavascript(callBack + "(" + JSONObject.quote(content == null ? "" : content) + ")", null);
    }

    public void onEventMainThread(EventMessage.SaveTaxSuccess event) {
        callJs(event.callBack, event.content);
    }

    public void onEventMainThread(EventMessage.SaveLoanSuccess event) {
        callJs(event.callBack, event.content);
    }

    public void onEventMainThread(EventMessage.ModifyCardShareHouseEvent event) {
        callJs(event.callBack, event.content);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        leave();
    }

    @Override
    public void onBackClick(View view) {
        leave();
    }

    private void leave() {
        if (outReachDenied) {
            SystemUtil.gotoLaunchUI(this, null);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                showBottomView();
                break;
            case R.id.btn_close:
                dismissBottomView();
                break;
            case R.id.btn_weixin:
                dismissBottomView();
                umSharehelper.shareToWeixin(contentListener);
                break;
            case R.id.btn_weixin_circle:
                dismissBottomView();
                umSharehelper.shareToCircle(contentListener);
                break;
            case R.id.btn_qq:
                dismissBottomView();
                umSharehelper.shareToQQ(contentListener);
                break;
            case R.id.btn_sms:
                dismissBottomView();
                umSharehelper.shareToSms(contentListener);
                break;
        }
    }

    private void dismissBottomView() {
        if (bottomView != null) {
            bottomView.dismissBottomView();
        }
    }

    private void showBottomView() {
        if (bottomView == null) {
            bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.include_common_share);
            bottomView.setAnimation(R.style.BottomToTopAnim);
            bottomView.getView().findViewById(R.id.btn_close).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_weixin).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_weixin_circle).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_qq).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_sms).setOnClickListener(this);
        }
        bottomView.showBottomView(false);
    }
}
