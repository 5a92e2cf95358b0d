/*
 * Creates a customer registration for a property from a name, a mobile number and a property id.
 * The launching intent can prefill any of these. A prefilled property hides the property picker,
 * and a prefilled customer locks the name and mobile fields. Otherwise the property and customer
 * are picked on other screens whose results arrive in onActivityResult. Submitting validates the
 * input, puts it in a bundle and starts the presenter, which calls onCreatObservable to build a
 * request with the values in the query string. A successful delivery shows a toast and records an
 * analytics event, and completion closes the screen.
 */
package com.valtavan.xinpantong.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.result.JsonResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;

import rx.Observable;

/**
 * 报备录入
 *
 */
public class BaoBeiAddActivity extends BaseActivity implements ISimpleNetWorkView<JsonResult> {

    /**
     * Bundle keys shared by onRightTitleBarClick, which writes them, and onCreatObservable, which
     * reads them.
     */
    public static final String GUESTNAME = "guestName";
    /**
     * Request codes that let onActivityResult tell the customer pick from the property pick.
     */
    public static final int REQUESTCODE_SELECTBAOBEI = 1;
    public static final int REQUESTCODE_SELECTLOUPANSEARCH = 2;
    TextView baobeiadd_loupanname_tv;
    View baobeiadd_loupan_name_ll;
    private View btnCommit;
    public static final String GUESTMOBILE = "guestMobile";
    EditText guestName;
    EditText guestMobile;
    /**
     * 0 means no property chosen; submitting is refused while it is 0 or below.
     */
    private int garden_id = 0;
    KSimpleNetWorkPresenter<JsonResult> presenter = new KSimpleNetWorkPresenter<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_bao_bei_add);
        initView();
        setTitleName("报备录入");
        setShowBack();
        presenter.attachView(this);
    }

    private void initView() {
        baobeiadd_loupanname_tv = ViewUtility.findViewById(this, R.id.baobeiadd_loupanname_tv);
        guestName = ViewUtility.findViewById(this, R.id.guestName);
        guestMobile = ViewUtility.findViewById(this, R.id.guestMobile);
        btnCommit = ViewUtility.findViewById(this, R.id.btnCommit, this);
        String loupan_name = getIntent().getStringExtra("loupan_name");
        String customer_name = getIntent().getStringExtra("CustomerInfo_name");
        String customer_mobile = getIntent().getStringExtra("CustomerInfo_mobile");
        // Defaults to 0 when no property id was passed.
        garden_id = getIntent().getIntExtra("loupan_id", 0);
        TextViewUtil.textInitData(baobeiadd_loupanname_tv, loupan_name);
        TextViewUtil.textInitData(guestName, customer_name);
        TextViewUtil.textInitData(guestMobile, customer_mobile);
        View pickGuest = ViewUtility.findViewById(this, R.id.pickGuest, this); // 从报备客户中选择客户
        // With a property name given, the arrow is hidden and the row gets no click handler, so
        // the property cannot be changed; otherwise the row opens the property search.
        if (!TextUtils.isEmpty(loupan_name)) {
            ViewUtility.findViewById(this, R.id.xpt_more).setVisibility(View.GONE);
        } else {
            ViewUtility.findViewById(this, R.id.baobeiadd_loupan_name_ll, this);
        }
        // A prefilled customer cannot be replaced or edited.
        if (!TextUtils.isEmpty(customer_name)) {
            pickGuest.setVisibility(View.GONE);
            guestName.setEnabled(false);
            guestMobile.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnCommit:
                onRightTitleBarClick();
                break;
            case R.id.baobeiadd_loupan_name_ll:
                // 从楼盘搜索中选择楼盘
                Intent loupansearchintent = new Intent(this, SelectLouPanSearchActivity.class);
                // Copies this screen's extras into the search intent.
                loupansearchintent.putExtras(getIntent());
                startActivityForResult(loupansearchintent, REQUESTCODE_SELECTLOUPANSEARCH);
                break;
            case R.id.pickGuest:
                // 从报备客户中选择客户
                Intent intent = new Intent(this, SelectBaoBeiCustomeractivity.class);
                startActivityForResult(intent, REQUESTCODE_SELECTBAOBEI);
                break;
        }
    }

    /**
     * Reached from the title bar and from btnCommit through onClick.
     */
    @Override
    protected void onRightTitleBarClick() {
        // 创建报备
        String guestName_text = guestName.getText().toString().trim();
        String guestMobile_text = guestMobile.getText().toString().trim();
        if (TextUtils.isEmpty(guestName_text)) {
            // 客户姓名不能为空
            KToast.showShort(this.getApplicationContext(), "客户姓名不能为空");
            return;
        } else if (TextUtils.isEmpty(guestMobile_text)) {
            KToast.showShort(this.getApplicationContext(), "报备手机不能为空");
            return;
        } else {
            // Patterns.PHONE is a general phone pattern, not a mobile one; it also accepts
            // separators, e.g. "138 0000 0000" or "138-0000-0000".
            Matcher matcher = Patterns.PHONE.matcher(guestMobile_text);
            if (!matcher.matches()) {
                KToast.showShort(this.getApplicationContext(), "手机号格式不正确");
                return;
            }
        }
        // Checked after the contact fields, so name and mobile errors are reported first.
        if (garden_id <= 0) {
            KToast.showShort(this.getApplicationContext(), "请选择楼盘");
            return;
        }
        Bundle args = new Bundle();
        args.putInt("loupan_id", garden_id);// gardenId
        args.putString(GUESTNAME, guestName_text);// customerName
        args.putString(GUESTMOBILE, guestMobile_text);// tel
        presenter.loadData(args);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the fields unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUESTCODE_SELECTBAOBEI:
                    CustomerInfo customerInfo = (CustomerInfo) data.getSerializableExtra("CustomerInfo");
                    if (customerInfo != null) {
                        // 已经选择到一个客户
                        TextViewUtil.textInitData(guestName, customerInfo.getName());
                        TextViewUtil.textInitData(guestMobile, customerInfo.getMobile());
                    }
                    break;
                case REQUESTCODE_SELECTLOUPANSEARCH:// 从楼盘搜索 中选择楼盘
                    // A result without "loupan_id" resets the choice to 0, which the submit check
                    // then rejects.
                    garden_id = data.getIntExtra("loupan_id", 0);
                    String name = data.getStringExtra("loupan_name");
                    TextViewUtil.textInitData(baobeiadd_loupanname_tv, name);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getLoader returns null when no loader has that id, so it is destroyed only if it was
        // created.
        if (isLoaderExist(330)) {
            getSupportLoaderManager().destroyLoader(330);
        }
    }

    private boolean isLoaderExist(int loaderId) {
        Loader loader = (Loader) getSupportLoaderManager().getLoader(loaderId);
        return loader != null;
    }

    @Override
    public void onStart(int presenterId) {
        showLoading("正在提交...");
    }

    @Override
    public void onCompleted(int presenterId) {
        hideLoading();
        // The screen closes only on completion; onError leaves it open so the user can retry.
        finish();
    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        KToast.showShort(this.getApplicationContext(), TextUtils.isEmpty(errorDesc) ? "服务器或网络异常" : errorDesc);
        hideLoading();
    }

    @Override
    public void deliverResult(int presenterId, JsonResult results) {
        KToast.showShort(this.getApplicationContext(), "报备成功");
        UmengUtil.onEvent(getApplicationContext(), UmengUtil.guest_baobei_times);
    }

    @Override
    public Observable<JsonResult> onCreatObservable(int presenterId, Bundle bundle) {
        String gueastName = bundle.getString(GUESTNAME);
        String gueastMobile = bundle.getString(GUESTMOBILE);
        try {
            // Values go into the query string, so they are encoded, e.g. "张 三" becomes
            // "%E5%BC%A0+%E4%B8%89".
            gueastName = URLEncoder.encode(gueastName, "UTF-8");
            // The name needs no null check here because onRightTitleBarClick rejects an empty name
            // before loading.
            if (gueastMobile != null) {
                gueastMobile = URLEncoder.encode(gueastMobile, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int loupan_id = bundle.getInt("loupan_id");
        // E.g. property id 12 gives
        // "...customer/reservation?garden.id=12&customerName=...&reserveTelNo=..." with the
        // encoded values filled in.
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "customer/reservation?garden.id=%1$d&customerName=%2$s&reserveTelNo=%3$s", loupan_id, gueastName, gueastMobile);
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType());
    }
}
