/*
 * Shows a micro shop and a micro card as two tabs backed by MiscroShopFragment, and lets the user
 * edit the shop or share the current tab. onCreate prepares the fragment manager and share helper,
 * labels the buttons, registers with EventBus and calls loadInfo; the tab and button click
 * listeners are attached only once loadInfo succeeds, so nothing responds before shopModel exists.
 * shopModel and curType are the shared state: loadInfo and the MiscroSaved event set shopModel,
 * onSelectButton sets curType, and the share callbacks read both at share time. The share sheet is
 * a BottomView built lazily on first use.
 */
package com.valtavan.erp.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.UMShareContentListener;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.widget.BottomView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.MiscroShopFragment;
import com.valtavan.erp.model.MiscroShopModel;
import com.valtavan.erp.util.MiscroShopUtil;
import com.valtavan.port.model.PortReturnResult;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MiscroShopActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Suffix appended to every shared description after the tab-specific opening.
     */
    private static final String SHARE_COMMON_DESC = "，需要买房、卖房、租房的朋友欢迎收藏";
    private Button btnSubmit;
    private Button btnSubmit2;
    private MiscroShopModel shopModel;
    private BottomView bottomView;
    private TextView shopText;
    private TextView cardText;

    /**
     * Fragment tags indexed by tab, 0 for the shop and 1 for the card; showOrAddFragment and
     * hideFragments look fragments up by these.
     */
    private static final String[] TAG_LIST = new String[]{"shop", "card"};

    /**
     * The tab currently shown; starts as the shop, is updated by onSelectButton and is read by the
     * share text and URL builders.
     */
    private MiscroShopUtil.MiscroType curType = MiscroShopUtil.MiscroType.MiscroShop;
    UMShareContentListener contentListener;
    FragmentManager fm;
    UMShareHelper umSharehelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_home);
        initData();
        initView();

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        loadInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Replaces the model used for editing and sharing; fragments already added keep the model they
     * were created with.
     */
    public void onEventMainThread(EventMessage.MiscroSaved event) {
        shopModel = event.model;
    }

    private void initData() {
        fm = getSupportFragmentManager();
        umSharehelper = new UMShareHelper(this, 3);
        // The share helper pulls title, text, link, image and SMS text through these callbacks
        // when a share runs, so they reflect shopModel and curType at that moment rather than at
        // creation.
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
                return genShareUrl();
            }

            @Override
            public UMImage getImage() {
                return genShareImg();
            }

            @Override
            public String getSmsContent() {
                return genShareSmsContent();
            }
        };
    }

    private void initView() {
        ((TextView) findViewById(R.id.tvTopTitle)).setText("我的微店");
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setText("编辑");

        btnSubmit2 = (Button) findViewById(R.id.btnSubmit2);
        btnSubmit2.setVisibility(View.VISIBLE);
        btnSubmit2.setText("分享");

        // The layout's receive and unreceive buttons serve as the shop and card tabs.
        shopText = (TextView) findViewById(R.id.btnUnReceive);
        cardText = (TextView) findViewById(R.id.btnReceive);

        shopText.setText("微店铺");
        cardText.setText("微名片");
    }

    private void dissMisssBottonView() {
        if (bottomView != null) {
            bottomView.dismissBottomView();
        }
    }

    /**
     * The sheet is inflated and wired only on the first call; later calls just show the existing
     * one.
     */
    private void showBottomView() {
        if (bottomView == null) {
            bottomView = new BottomView(this,
                    R.style.BottomViewTheme_Defalut,
                    R.layout.include_common_share);
            bottomView.setAnimation(R.style.BottomToTopAnim);
            View close = bottomView.getView().findViewById(R.id.btn_close);
            close.setOnClickListener(this);

            // Each channel icon is sized to 60 by 60 dp and placed above its label.
            setDrawableImageSize((TextView) bottomView.getView().findViewById(
                            R.id.btn_weixin), R.drawable.btn_share_weixin, 60,
                    60);
            setDrawableImageSize((TextView) bottomView.getView().findViewById(
                            R.id.btn_weixin_circle),
                    R.drawable.btn_share_weixin_circle, 60, 60);
            setDrawableImageSize((TextView) bottomView.getView().findViewById(
                            R.id.btn_qq), R.drawable.btn_share_qq, 60, 60);
            setDrawableImageSize((TextView) bottomView.getView().findViewById(
                            R.id.btn_sms), R.drawable.btn_share_sms, 60, 60);


            bottomView.getView().findViewById(R.id.btn_weixin)
                    .setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_weixin_circle)
                    .setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_qq)
                    .setOnClickListener(this);
            bottomView.getView().findViewById(R.id.btn_sms)
                    .setOnClickListener(this);
        }
        bottomView.showBottomView(false);
    }

    private void setDrawableImageSize(TextView tv, int resId, int imgWidth,
                                      int imgHeight) {
        // setCompoundDrawables draws with the drawable's bounds as they are, so the bounds must be
        // set first for this size to apply; dip2px converts the dp size for the screen density.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, DisplayUtil.dip2px(this, imgWidth),
                DisplayUtil.dip2px(this, imgHeight));
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onClick(View v) {
        // Each share channel closes the sheet before handing off to the share helper.
        switch (v.getId()) {
            case R.id.btnSubmit:
                gotoEdit();
                break;
            case R.id.btnUnReceive:
            case R.id.btnReceive:
                onSelectButton(v);
                break;
            case R.id.btn_close:
                dissMisssBottonView();
                break;
            case R.id.btn_weixin:
                dissMisssBottonView();
                shareToWX();
                break;
            case R.id.btn_weixin_circle:
                dissMisssBottonView();
                shareToCircle();
                break;
            case R.id.btn_qq:
                dissMisssBottonView();
                shareToQQ();
                break;
            case R.id.btn_sms:
                dissMisssBottonView();
                shareToSms();
                break;
            case R.id.btnSubmit2:
                showBottomView();
                break;
        }
    }

    /**
     * Public with a View argument so a layout can bind it as an onClick handler; it only closes
     * the share sheet.
     */
    public void HideCommonShare(View view) {
        dissMisssBottonView();
    }

    /**
     * Passes the current shopModel to the edit screen; the edit button only gets its listener
     * after a successful load, so the model is set by then.
     */
    protected void gotoEdit() {
        Map<String, Serializable> parms = new HashMap<String, Serializable>();
        parms.put(Extras.OBJECT_KEY, shopModel);
        SystemUtil.gotoActivity(this, MiscroShopEditActivity.class, false, parms);
    }

    protected void loadInfo() {
        // genParams returns no parameters, so the only value sent is the sessionId that
        // onAddSession adds when it is non-empty.
        QFBaseVolleryRequset<MiscroShopModel> request = new QFBaseVolleryRequset<MiscroShopModel>(
                this, Request.Method.DEPRECATED_GET_OR_POST, ip + ERPUrls.QUERY_MISCRO_INFO) {
            @Override
            public void onNormalResult(PortReturnResult<MiscroShopModel> data) {
                // A null result or null data leaves the screen with no tab shown and the buttons
                // without listeners.
                if (data != null && data.getData() != null) {
                    //友盟埋点
                    UmengAnalysisUtil.onEvent(MiscroShopActivity.this, "microshop_main");
                    shopModel = data.getData();
                    shopText.setOnClickListener(MiscroShopActivity.this);
                    cardText.setOnClickListener(MiscroShopActivity.this);
                    btnSubmit.setOnClickListener(MiscroShopActivity.this);
                    btnSubmit2.setOnClickListener(MiscroShopActivity.this);
                    // Opens the shop tab first, which also creates its fragment with the model
                    // just loaded.
                    onSelectButton(findViewById(R.id.btnUnReceive));
                }
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<MiscroShopModel>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                return null;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils.isEmpty(context.sessionId)) {
                    params.put("sessionId", context.sessionId);
                }
            }
        };
        request.execute();
    }

    /**
     * Any view other than btnUnReceive selects the card type; the switch below handles only the
     * two tab ids.
     */
    public void onSelectButton(View view) {
        curType = view.getId() == R.id.btnUnReceive ? MiscroShopUtil.MiscroType.MiscroShop
                : MiscroShopUtil.MiscroType.MiscroCard;
        clearSelection();
        // All existing fragments are hidden in the same transaction before the chosen one is shown
        // or added, so only the chosen tab is visible after commit.
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (view.getId()) {
            case R.id.btnUnReceive:
                onLeftClick(view);
                showOrAddFragment(transaction, 0);
                break;
            case R.id.btnReceive:
                onRightClick(view);
                showOrAddFragment(transaction, 1);
                break;
        }
        transaction.commit();
    }

    public void showOrAddFragment(FragmentTransaction transaction, int index) {
        // An existing fragment is reused by tag; a new one is created with the current shopModel
        // only on the first selection of that tab.
        Fragment mFragment = fm.findFragmentByTag(TAG_LIST[index]);

        if (mFragment == null) {
            switch (index) {
                case 0:
                    mFragment = MiscroShopFragment.newInstance(shopModel,
                            MiscroShopUtil.MiscroType.MiscroShop);
                    break;
                case 1:
                    mFragment = MiscroShopFragment.newInstance(shopModel,
                            MiscroShopUtil.MiscroType.MiscroCard);
                    break;
                default:
                    break;
            }
            transaction.add(R.id.simple_fragment, mFragment, TAG_LIST[index]);
        } else {
            transaction.show(mFragment);
        }
    }

    public void onLeftClick(View view) {
        setFocus((TextView) view);
    }

    public void onRightClick(View view) {
        setFocus((TextView) view);
    }

    private void setFocus(TextView view) {
        view.setTextColor(getResources().getColor(R.color.red_text));
    }

    private void clearSelection() {
        int unFocus = getResources().getColor(R.color.menu_normal);
        shopText.setTextColor(unFocus);
        cardText.setTextColor(unFocus);
    }

    private void hideFragments(FragmentTransaction transaction) {
        for (String tag : TAG_LIST) {
            Fragment mFragment = fm.findFragmentByTag(tag);
            if (mFragment != null) {
                transaction.hide(mFragment);
            }
        }
    }

    private String genShareTitle() {
        // Without a model the title falls back to the app name plus a fixed suffix; otherwise it
        // joins name and position with a full-width comma, e.g. name A and position B give "A，B".
        return shopModel == null ? new StringBuilder(
                getString(R.string.app_name)).append("经纪人").toString()
                : new StringBuilder(shopModel.name).append("，")
                .append(shopModel.positionName).toString();
    }

    private String genShareContent() {
        StringBuilder sb = new StringBuilder();
        // The opening sentence names the shop or the card depending on the tab being shown.
        if (curType == MiscroShopUtil.MiscroType.MiscroShop) {
            sb.append("这是我的移动网店");
        } else {
            sb.append("这是我的微名片");
        }
        return sb.append(SHARE_COMMON_DESC).toString();
    }

    private String genShareUrl() {
        return MiscroShopUtil.genUrl(shopModel, curType);
    }

    private UMImage genShareImg() {
        // An empty photo path uses the default head drawable; otherwise the image is built from
        // the photo string.
        return TextUtils.isEmpty(shopModel.photo) ? new UMImage(self,
                R.drawable.ic_default_head) : new UMImage(self, shopModel.photo);
    }

    private String genShareSmsContent() {
        StringBuilder sb = new StringBuilder();
        sb.append("我是");
        // An empty position name is replaced by a fixed title; then the name, a fixed invitation,
        // the tab name, the link on a new line and a closing tag are appended.
        if (TextUtils.isEmpty(shopModel.positionName)) {
            sb.append("Q房网经纪人");
        } else {
            sb.append(shopModel.positionName);
        }
        sb.append(shopModel.name);
        sb.append("，需要买房、卖房、租房请关注");
        sb.append(curType == MiscroShopUtil.MiscroType.MiscroShop ? "我的移动网店" : "我的微名片");
        sb.append("\n点击：" + MiscroShopUtil.genUrl(shopModel, curType));
        sb.append(" [Q房网]");
        return sb.toString();
    }

    /**
     * The four share methods differ only in channel; each passes the same contentListener, so all
     * channels share one source of content.
     */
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
