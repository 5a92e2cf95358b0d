/*
 * Shows the detail of one distribution report. On creation, and again on each restart, it requests
 * distribution/{id} using the int "fenxiao" from the launching intent's extras and shows a loading
 * layout while it waits. It then fills the header texts, the deal section, the operation-log list
 * and the footer buttons from the returned FenxiaoInfo. The footer is a FenxiaoFootBtnFragment
 * built from the same extras, and the int extra "loaderid" decides which extra button it gets. A
 * failed or empty response switches the page to the network-error layout.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.xinpantong.adapter3.BaoBeiLogDetailAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.FenxiaoInfo;
import com.valtavan.xinpantong.pojo.OperationLogInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.fragment.FenxiaoFootBtnFragment;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * 报备分销的详情
 */
public class BaoBeiDetailActivity extends BaseActivity implements
        ISimpleNetWorkView<BaseResult<FenxiaoInfo>> {

    /**
     * 页面状态
     */
    RelativeLayout kprogresslayout;
    /**
     * 楼盘
     */
    TextView loupanname_tv;
    /**
     * 状态
     */
    TextView baobeistate;
    /**
     * 客户名称
     */
    TextView customername_tv;
    /**
     * 成交套数
     */
    TextView cjts;
    /**
     * 成交金额
     */
    TextView cjje;
    /**
     * 分销收入
     */
    TextView fxrj;
    /**
     * 现金奖
     */
    TextView xjj;
    /**
     * 成交信息
     */
    View cjxx;
    /**
     * 操作日志
     */
    ListView operationlogs_listview;
    /**
     * 底部按钮栏
     */
    FenxiaoFootBtnFragment footBtnFragment;

    /**
     * Adapter of the operation-log list, created and attached in initView; deliverResult replaces
     * its items only when the response carries logs.
     */
    private BaoBeiLogDetailAdapter baoBeiDetailAdapter;

    KSimpleNetWorkPresenter<BaseResult<FenxiaoInfo>> presenter = new KSimpleNetWorkPresenter<>();
    /**
     * Read from the "loaderid" extra, 0 when missing; 1 adds the re-report button and 2 the
     * evaluation button in deliverResult, any other value adds neither.
     */
    private int loaderid;
    /**
     * Switches the kprogresslayout container between its loading, content and exception states.
     */
    AutoLoading mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_baobei_detail);
        // 刚开始注册
        presenter.attachView(this);
        // initView must run before loadData, because onCreatObservable calls
        // mLoading.showLoadingLayout and deliverResult writes to the views and the footer fragment
        // created there.
        initView();
        setTitleName("报备详情");
        setShowBack();
        // Read before the first request, so deliverResult already sees it when it fills the
        // footer.
        loaderid = getIntent().getIntExtra("loaderid", 0);
        // 默认要加载信息
        presenter.loadData(getIntent().getExtras());

    }

    private void initView() {
        kprogresslayout = ViewUtility.findViewById(this, R.id.kprogresslayout);
        loupanname_tv = ViewUtility.findViewById(this, R.id.loupanname_tv);
        baobeistate = ViewUtility.findViewById(this, R.id.baobeistate);
        customername_tv = ViewUtility.findViewById(this, R.id.customername_tv);
        cjts = ViewUtility.findViewById(this, R.id.cjts);
        cjje = ViewUtility.findViewById(this, R.id.cjje);
        fxrj = ViewUtility.findViewById(this, R.id.fxrj);
        xjj = ViewUtility.findViewById(this, R.id.xjj);
        cjxx = ViewUtility.findViewById(this, R.id.cjxx);
        operationlogs_listview = ViewUtility.findViewById(this, R.id.operationlogs_listview);
        baoBeiDetailAdapter = new BaoBeiLogDetailAdapter(this);
        operationlogs_listview.setAdapter(baoBeiDetailAdapter);
        footBtnFragment = new FenxiaoFootBtnFragment();
        footBtnFragment.setArguments(getIntent().getExtras());
        // The footer fragment gets the same extras as the request; commitAllowingStateLoss lets
        // the transaction commit even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.footbtn_content, footBtnFragment, "footbtn_content").commitAllowingStateLoss();
        mLoading = new AutoLoading(this, kprogresslayout);
        // The loading layout stays until deliverResult either hides it or replaces it with the
        // error layout.
        mLoading.showLoadingLayout();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新创建的时候-再数据加载一次
        presenter.loadData(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter attached in onCreate.
        presenter.destroy();
    }

    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {

    }

    @Override
    public void deliverResult(int presenterId, BaseResult<FenxiaoInfo> results) {
        // A null result, an unsuccessful result and a successful result without data all end in
        // the same network-error layout.
        if (results != null && results.isSuccess()) {
            FenxiaoInfo fenxiaoinfo = results.getData();
            if (fenxiaoinfo != null) {
                // 将详情与状态，对应得界面上面组件
                loupanname_tv.setText(fenxiaoinfo.getGardenName());
                baobeistate.setText(fenxiaoinfo.getStatusForApp());
                customername_tv.setText(fenxiaoinfo.getCustomerName());
                // 成交奖励
                if (fenxiaoinfo.getDealCount() > 0) {
                    // 成交奖励的
                    cjts.setText(fenxiaoinfo.getDealCount() + "套");
                    // Each value is concatenated with its unit, so a dealCount of 2 shows "2套";
                    // amounts get "元" appended to whatever string the getter yields.
                    cjje.setText(fenxiaoinfo.getDealPrice() + "元");
                    fxrj.setText(fenxiaoinfo.getCommission() + "元");
                    xjj.setText(fenxiaoinfo.getCashBounus()+"元");
                } else {
                    // With a dealCount of zero or below, the whole deal block cjxx is hidden
                    // instead of filled.
                    cjxx.setVisibility(View.GONE);
                }
                // 操作日志
                List<OperationLogInfo> operationLogInfos = fenxiaoinfo.getOperationLogs();
                if (!ArrayUtils.isEmpty(operationLogInfos)) {
                    // A null or empty log list leaves the adapter's current items untouched.
                    baoBeiDetailAdapter.setmItems(operationLogInfos);
                }
                // 底部按钮
                footBtnFragment.showLine();
                // 案场联系人
                footBtnFragment.showContactAnChang(fenxiaoinfo.getGardenContacters());
                // 客户
                footBtnFragment.showContactCustomer(fenxiaoinfo.getReserveTelNo());
                // Re-report is prefilled with the garden name and id, the customer name and the
                // reserve phone number.
                if (1 == loaderid) {
                    // 重新报备
                    footBtnFragment.showReBaobei(fenxiaoinfo.getGardenName(),fenxiaoinfo.getGardenId(), fenxiaoinfo.getCustomerName(), fenxiaoinfo.getReserveTelNo());
                }
                // Evaluation receives the report id and its evaluation flag.
                if (2 == loaderid) {
                    // 评价
                    footBtnFragment.showPinjia1(fenxiaoinfo.getId(), fenxiaoinfo.isEvalutionFlag());
                }
                // Content is revealed only after the texts and footer buttons have been filled.
                mLoading.hideAll();
            } else {
                mLoading.setEmptyData(getString(R.string.network_error), R.drawable.im_no_network, false);
                mLoading.showExceptionLayout();
            }
        } else {
            mLoading.setEmptyData(getString(R.string.network_error), R.drawable.im_no_network, false);
            mLoading.showExceptionLayout();
        }
    }

    @Override
    public Observable<BaseResult<FenxiaoInfo>> onCreatObservable(int presenterId, Bundle bundle) {

        // A missing "fenxiao" reads as 0, so the request goes to distribution/0; with 123 the URL
        // is UrlConstant.BASE + "distribution/123".
        int fenxiao = bundle.getInt("fenxiao");
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "distribution/%1$d", fenxiao);
        // Shows the loading layout on every request, so a reload from onRestart also covers the
        // stale content.
        mLoading.showLoadingLayout();
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType());

    }
}
