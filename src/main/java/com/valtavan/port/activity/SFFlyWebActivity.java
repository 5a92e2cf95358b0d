package com.valtavan.port.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.callback.UMShareContentListener;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.BottomView;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.operate.GetFlyIndexHelper;
import com.valtavan.port.util.PortUtil;
import com.umeng.socialize.media.UMImage;

/**
 * <p>
 * 师傅带你飞H5页面
 * </p>
 */
public class SFFlyWebActivity extends TopBaseActivity implements View.OnClickListener {

    private ViewGroup webViewPlaceholder;
    private WebView webView;

    private View errView;
    private ProgressBar loadProgressBar;
    private ImageView errImageView;
    private TextView loadTextView;
    private ModelWrapper.FlyModel flyModelResult;
    public static String SHARE_TITLE = "师傅•带你飞";
    /**
     * Format with one %s slot, filled with the user name by genShareSimpleContent.
     */
    public static String SHARE_PREFIX = "我是%s，邀请你参加Q房网师傅•带你飞，收1个徒弟送10元现金。";
    /**
     * Format with a string slot for the apprentice count and an integer slot for the cash amount,
     * filled by genDynamicContent.
     */
    public static String DYNAMIC_CONTENT = "我已收徒弟%s个，获得%d元现金奖励。";
    public static String SHARE_SUFFIX = " [Q房网]";
    public static String DEFAULT_NAME = "Q房用户";

    private BottomView bottomView;
    /**
     * Created in initData, before any share button can call it.
     */
    UMShareHelper umSharehelper;

    @Override
    public String getTopTitle() {
        return getString(R.string.sf_fly);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf_fly_web);
        PortUtil.onPortAnalysis(this);
        initData();
        initViews();
        requestData();
    }

    @Override
    protected void onDestroy() {
        // Hands both the placeholder and the WebView to ViewUtils before the activity's own
        // teardown runs.
        ViewUtils.destoryWebView(webViewPlaceholder, webView);
        super.onDestroy();
    }

    /**
     * Stays null until the first successful response; the share methods pass it along as it is.
     */
    UMShareContentListener contentListener;

    private void initData() {
        umSharehelper = new UMShareHelper(this, 0);
    }

    private void initViews() {
        webViewPlaceholder = (ViewGroup) findViewById(R.id.webViewPlaceholder);
        webView = (WebView) findViewById(R.id.webView);

        errView = findViewById(R.id.errView);
        loadProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        errImageView = (ImageView) findViewById(R.id.imageView1);
        loadTextView = (TextView) findViewById(R.id.tvState);
        findViewById(R.id.tvState2).setVisibility(View.GONE);

        ViewUtils.setWebViewProp(webView, false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 匹配 mobile://qfangapp/share 时拦截，转到分享流程
                boolean result;
                // Matches by substring, so this prefix with any extra path or query also triggers
                // the share flow. Returning true stops the WebView from trying to load the custom
                // scheme; all other URLs get the default handling.
                if (url.contains("mobile://qfangapp/share")) {
                    goToWork();
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

        });
    }

    private void requestData() {
        // 默认显示加载
        errView.setVisibility(View.VISIBLE);
        loadProgressBar.setVisibility(View.VISIBLE);
        errImageView.setVisibility(View.GONE);
        loadTextView.setText("正在努力加载");

        new GetFlyIndexHelper(this, 0, new GetFlyIndexHelper.GetFlyIndexListener() {
            @Override
            public void onSuccess(ModelWrapper.FlyModel dataModel) {
                // As on the index screen, a null model leaves the loading overlay visible.
                if (dataModel != null) {
                    errView.setVisibility(View.GONE);
                    flyModelResult = dataModel;
                    webView.loadUrl(flyModelResult.activityUrl);
                    contentListener = new UMShareContentListener() {
                        @Override
                        public String getTitle() {
                            return genShareTitle();
                        }

                        @Override
                        public String getDesc() {
                            return genShareContent();
                        }

                        @Override
                        public String getUrl() {
                            // Read from the field each time a share runs, so it reflects the
                            // latest model.
                            return flyModelResult.inviteUrl;
                        }

                        @Override
                        public UMImage getImage() {
                            UMImage localImage = new UMImage(self, R.drawable.ic_fly_share_ad);
                            return localImage;
                        }

                        @Override
                        public String getSmsContent() {
                            // SMS text is the prefix, then the optional cash sentence, then a
                            // newline with the invite link, then the suffix. It differs from
                            // getDesc only by the link line, since an SMS carries no separate URL.
                            StringBuffer shareContent = new StringBuffer("");
                            String shareSimpleContent = genShareSimpleContent();
                            shareContent.append(shareSimpleContent);
                            String dynamicMoney = genDynamicContent();
                            if (!TextUtils.isEmpty(dynamicMoney)) {
                                shareContent.append(dynamicMoney);
                            }
                            shareContent.append("\n点击：" + flyModelResult.inviteUrl);
                            shareContent.append(SHARE_SUFFIX);
                            return shareContent.toString();
                        }
                    };
                }
            }

            @Override
            public void onFail(String e) {
                errView.setVisibility(View.VISIBLE);
                loadProgressBar.setVisibility(View.GONE);
                errImageView.setVisibility(View.VISIBLE);
                loadTextView.setText(e);
            }
        }).doRequest();
    }

    /***
     * 去干活 如果没有录如sf_code的话需要录入
     */
    private void goToWork() {
        // 解内嵌页面，跳转到相关功能页面
        if (TextUtils.isEmpty(flyModelResult.sfCode)) {// 是否已有录入的师傅编号
            // A user without a master code is sent to ReleaseHomesActivity instead of seeing the
            // share sheet.
            SystemUtil.gotoActivity(this, ReleaseHomesActivity.class, false);
        } else {
            showBottomView();
        }
    }

    private void dissMisssBottonView() {
        if (null != bottomView) {
            bottomView.dismissBottomView();
        }
    }

    private void showBottomView() {
        // The sheet and its five listeners are built on the first call only; later calls just show
        // the same instance again.
        if (null == bottomView) {
            bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.include_common_share);
            bottomView.setAnimation(R.style.BottomToTopAnim);
            View close = bottomView.getView().findViewById(R.id.btn_close);
            close.setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_weixin).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_weixin_circle).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_qq).setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_sms).setOnClickListener(this);
        }

        bottomView.showBottomView(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each share button closes the sheet before starting the share, so the sheet is gone when
        // the share UI opens.
        switch (id) {
            case R.id.btn_close:
                dissMisssBottonView();
                break;
            case R.id.btn_weixin:// 微信
                dissMisssBottonView();
                shareToWX();
                break;
            case R.id.btn_weixin_circle:// 朋友圈
                dissMisssBottonView();
                shareToCircle();
                break;
            case R.id.btn_qq:// qq
                dissMisssBottonView();
                shareToQQ();
                break;
            case R.id.btn_sms:// 短信
                dissMisssBottonView();
                shareToSms();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when ftdCount is empty or "0", so callers use TextUtils.isEmpty, which accepts
     * null, to skip the sentence. Otherwise the money is ten times the count: "3" gives count 3
     * and amount 30. A non-integer count such as "3.0" makes Integer.parseInt throw.
     */
    private String genDynamicContent() {
        String dyContent = null;
        if (!TextUtils.isEmpty(flyModelResult.ftdCount) && !flyModelResult.ftdCount.equals("0")) {
            dyContent = "";
            String dynamicContent = String.format(DYNAMIC_CONTENT, flyModelResult.ftdCount,
                    Integer.parseInt(flyModelResult.ftdCount) * 10);
            dyContent += dynamicContent;
        }
        return dyContent;
    }

    private String genShareTitle() {
        return SHARE_TITLE;
    }

    /**
     * Description is the prefix with the user name, then the optional cash sentence, then
     * SHARE_SUFFIX.
     */
    private String genShareContent() {
        StringBuffer shareTitle = new StringBuffer("");
        String shareSimpleContent = genShareSimpleContent();
        shareTitle.append(shareSimpleContent);
        String dynamicMoney = genDynamicContent();
        if (!TextUtils.isEmpty(dynamicMoney)) {
            shareTitle.append(dynamicMoney);
        }
        shareTitle.append(SHARE_SUFFIX);
        return shareTitle.toString();
    }

    private String genShareSimpleContent() {
        StringBuffer shareTitle = new StringBuffer("");
        // Passes DEFAULT_NAME as the argument, whereas the rank screen passes an empty string.
        String userName = PortUtil.getPortUserName(DEFAULT_NAME);
        shareTitle.append(String.format(SHARE_PREFIX, userName));
        return shareTitle.toString();
    }

    protected void shareToWX() {
        umSharehelper.shareToWeixin(contentListener);
    }

    protected void shareToCircle() {
        umSharehelper.shareToCircle(contentListener);
    }

    protected void shareToQQ() {
        umSharehelper.shareToQQ(contentListener);
    }

    protected void shareToSms() {
        umSharehelper.shareToSms(contentListener);
    }

}
