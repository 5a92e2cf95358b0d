/*
 * Shows one customer's name and phone, fetched from the server, together with a follow-up list
 * fragment and a footer-button fragment, and opens a fuller profile screen on tap. onCreate
 * attaches the presenter and calls loadData, which hands the launching intent's extras to the
 * presenter. onCreatObservable turns such a bundle's "CustomerInfo_id" into a request for
 * customer/<id>. Both deliverResult and EventBus events carrying a CustomerInfo feed initData,
 * which stores the customer in mCustomerInfo and configures the footer fragment. The loading
 * overlay starts visible and is hidden only after a successful, non-null result.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.fragment.FenxiaoFootBtnFragment;
import com.valtavan.xinpantong.ui.fragment.GenJinListFragment;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import rx.Observable;

public class CustomerDetailsActivity extends BaseActivity implements
        ISimpleNetWorkView<BaseResult<CustomerInfo>> {
    /**
     * Attached in onCreate and destroyed in onDestroy; this activity is its view, receiving the
     * network callbacks below.
     */
    KSimpleNetWorkPresenter<BaseResult<CustomerInfo>> presenter = new KSimpleNetWorkPresenter<BaseResult<CustomerInfo>>();

    TextView customer_name, customer_tel;
    FenxiaoFootBtnFragment footBtnFragment;
    /**
     * Stays null until the first initData, and customer_DetailOnClick does nothing while it is
     * null.
     */
    CustomerInfo mCustomerInfo;
    RelativeLayout kprogresslayout;
    AutoLoading mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every lookup there searches it.
        setContentView(R.layout.xpt_activity_customer_detail);

        UmengUtil.onEvent(this, UmengUtil.guest_detail_times);

        initView();

        setTitleName("客户详情");
        setShowBack();

        // Both fragments get the same intent extras as their arguments, so they see the same
        // customer id and cityid as this screen.
        GenJinListFragment genJinListFragment = new GenJinListFragment();
        genJinListFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.genjinlog_coutent, genJinListFragment)
                .commit();
        // Kept in a field because initData later pushes the mobile, id and name into it;
        // commitAllowingStateLoss does not throw if the state has already been saved.
        footBtnFragment = new FenxiaoFootBtnFragment();
        footBtnFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.footbtn_content, footBtnFragment, "footbtn_content")
                .commitAllowingStateLoss();
        // Registered before loading so that CustomerInfo events reach onEventMainThread; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        presenter.attachView(this);
        loadData();
    }

    private void initView() {
        customer_name = (TextView) ViewUtility.findViewById(this, R.id.customer_name);
        customer_tel = (TextView) ViewUtility.findViewById(this, R.id.customer_tel);
        kprogresslayout = (RelativeLayout) ViewUtility.findViewById(this, R.id.kprogresslayout);

        ViewUtility.findViewById(this, R.id.customer_Detail, this);
        mLoading = new AutoLoading(this, kprogresslayout);
        mLoading.showLoadingLayout();
        // The retry click on the error layout reloads with the same extras and puts the loading
        // layout back up.
        mLoading.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                mLoading.showLoadingLayout();
            }
        });
    }

    public void loadData() {
        // Every call passes the original intent extras, so a retry always asks for the same
        // customer.
        presenter.loadData(getIntent().getExtras());
    }

    /**
     * Overwrites whatever was shown before; the call is the same whether the data comes from the
     * server or from an event.
     */
    private void initData(CustomerInfo CustomerInfo) {
        mCustomerInfo = CustomerInfo;
        customer_name.setText(CustomerInfo.getName());
        customer_tel.setText(CustomerInfo.getMobile());
        footBtnFragment.showContactCustomer(CustomerInfo.getMobile(), R.drawable.xpt_menu_lianxianchang_bg);
        footBtnFragment.showGenJin(CustomerInfo.getId());
        footBtnFragment.showAddBaoBei(CustomerInfo.getName(), CustomerInfo.getMobile());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.customer_Detail: {
                customer_DetailOnClick();
                break;
            }
        }
    }

    /**
     * 客户详情
     */
    public void customer_DetailOnClick() {
        // Taps before any data has arrived are ignored.
        if (mCustomerInfo != null) {
            Intent intent = new Intent(this, CustomerMoreDetailActivity.class);
            intent.putExtra("CustomerInfo", mCustomerInfo);

            // -1 marks a missing cityid, which is then left out; for example, an intent without
            // "cityid" starts the profile screen with only "CustomerInfo".
            int cityid = getIntent().getIntExtra("cityid", -1);
            if (cityid != -1) {
                intent.putExtra("cityid", cityid);
            }
            startActivity(intent);
        }
    }

    //刷新数据
    public void onEventMainThread(CustomerInfo CustomerInfo) {
        // Null events are ignored; a valid one refreshes the display without touching the loading
        // overlay.
        if (CustomerInfo != null) {
            initData(CustomerInfo);
        }
    }

    @Override
    public void onStart(int presenterId) {


    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        // The exception layout carries the retry listener set in initView; a blank error text
        // falls back to a generic server-or-network message.
        mLoading.showExceptionLayout();
        KToast.showShort(getApplicationContext(), TextUtils.isEmpty(errorDesc) ? "服务器或网络异常" : errorDesc);
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<CustomerInfo> results) {

        // An unsuccessful or null result changes nothing, so the loading layout stays up.
        if (results != null && results.isSuccess()) {
            final CustomerInfo onlineResult = results.getData();
            if (null != onlineResult) {
                initData(onlineResult);
                mLoading.hideAll();
            } else {
                // A success with no data shows the empty-data layout instead of the details.
                mLoading.setEmptyData(getString(R.string.nodata), R.drawable.im_no_data, false);
            }

        }
    }

    @Override
    public Observable<BaseResult<CustomerInfo>> onCreatObservable(int presenterId, Bundle bundle) {
        // Bundle.getInt returns 0 for a missing key, so an absent id requests customer/0.
        int customerId = bundle.getInt("CustomerInfo_id");
        // Example: id 42 gives BASE + "customer/42"; Locale.CHINA fixes how the digits are
        // formatted.
        final String url = String.format(Locale.CHINA, UrlConstant.BASE + "customer/%1$d", customerId);
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType());
    }
}
