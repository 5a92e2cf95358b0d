/*
 * Shows a broker's commission summary: paid and unpaid totals plus a list of commission entries,
 * fetched from the server through a KSimpleNetWorkPresenter. onCreate binds the views, attaches
 * this activity to the presenter and starts a load. The presenter then calls back into
 * onCreatObservable for the request and reports through onStart, deliverResult, onError and
 * onCompleted. Those callbacks switch the KProgressLayout between loading, error and content, and
 * share the errorShown flag so a failed delivery's error view is not cleared when the request
 * completes.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressLayout;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.customview.progress.core.SimpleProgressClickListener;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.Commission_ManagerListViewAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.CommissionInfo;
import com.valtavan.xinpantong.pojo.CommissionTotalInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

import rx.Observable;

/**
 * 佣金管理
 */
public class Commission_ManagerActivity extends BaseActivity implements ISimpleNetWorkView<BaseResult<CommissionTotalInfo>> {

    /**
     * Bound in initView; they must not be used before onCreate has run it.
     */
    KProgressListView            commission_manager_listview;
    TextView                     unpaidcommission_tv;
    TextView                     paidcommission_tv;
    KProgressLayout              kprogresslayout;
    /**
     * Typed to the same BaseResult<CommissionTotalInfo> the activity implements, so deliverResult
     * receives the parsed response; it is attached in onCreate and destroyed in onDestroy.
     */
    KSimpleNetWorkPresenter<BaseResult<CommissionTotalInfo>> presenter = new KSimpleNetWorkPresenter<BaseResult<CommissionTotalInfo>>();
    private Commission_ManagerListViewAdapter adapter;
    /**
     * Set when deliverResult shows the error view and reset in onStart, so onCompleted can tell
     * whether to hide the progress layout.
     */
    private boolean errorShown;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_commission_manager);
        setTitleName("佣金管理");
        setShowBack();
        // initView runs before the first load so kprogresslayout exists when onStart calls
        // showLoadingView on it.
        initView();
        //注册监听
        presenter.attachView(this);
        restartLoader();
    }

    private void initView() {
        commission_manager_listview = (KProgressListView) ViewUtility.findViewById(this, R.id.commission_manager_listview);
        unpaidcommission_tv = (TextView) ViewUtility.findViewById(this, R.id.unpaidcommission_tv);
        paidcommission_tv = (TextView) ViewUtility.findViewById(this, R.id.paidcommission_tv);

        kprogresslayout = (KProgressLayout) ViewUtility.findViewById(this, R.id.kprogresslayout);
        // Tapping either the empty view or the error view simply starts the same request again.
        kprogresslayout.setKProgressClickListener(new SimpleProgressClickListener() {
            @Override
            public void onEmptyViewClick() {
                restartLoader();
            }

            @Override
            public void onErrorViewClick() {
                restartLoader();
            }
        });

        // Pull-to-refresh is disabled, so reloading happens only through the empty/error view taps
        // above.
        commission_manager_listview.setPullRefreshEnable(false);
        adapter = new Commission_ManagerListViewAdapter(this);
        commission_manager_listview.setAdapter(adapter);
    }

    /**
     * Starts a new request; the presenter drives the result back through onStart,
     * deliverResult/onError and onCompleted below.
     */
    protected void restartLoader() {
        presenter.loadData();

    }

    @Override
    protected void onRightTitleBarClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }


    private void initViewData(CommissionTotalInfo commissionTotalInfo) {
        // The raw amounts are divided by 10000 before formatting, e.g. 25000 becomes 2.5f, which
        // is handed to Utils.floatFormat.
        TextViewUtil.textInitData(paidcommission_tv, Utils.floatFormat(commissionTotalInfo.getPaidCommission() / 10000.0f));
        TextViewUtil.textInitData(unpaidcommission_tv, Utils.floatFormat(commissionTotalInfo.getUnPaidCommission() / 10000.0f));

        List<CommissionInfo> commissionInfos = commissionTotalInfo.getCommissionList();
        // When the list is null or empty the adapter is left untouched and the list view shows its
        // empty view instead.
        if (!ArrayUtils.isEmpty(commissionInfos))
        {
            adapter.setmItems(commissionInfos);
        } else {
            commission_manager_listview.showEmptyView();
        }
    }

    @Override
    public void onStart(int presenterId) {
        // Each new request clears the flag so an error from an earlier attempt does not keep the
        // layout stuck on the error view.
        errorShown = false;
        kprogresslayout.showLoadingView();
    }

    @Override
    public void onCompleted(int presenterId) {
        // Only a successful delivery leaves errorShown false, so the error view from a failed
        // delivery survives this call.
        if (!errorShown) {
            kprogresslayout.cancelAll();
        }
    }

    @Override
    public void onError(int presenterId, String errorMessage) {
        // The server message is shown as a toast and the layout switches to its error view, whose
        // tap reloads.
        KToast.showShort(getApplicationContext(), errorMessage);
        kprogresslayout.showErrorView();
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<CommissionTotalInfo> baseResult) {
        // A null result, an unsuccessful result and a successful one with null data all end on the
        // error view; only non-null data fills the screen.
        if (baseResult != null && baseResult.isSuccess()) {
            CommissionTotalInfo info = baseResult.getData();
            if (info != null) {
                initViewData(info);
                kprogresslayout.cancelAll();
            } else {
                errorShown = true;
                kprogresslayout.showErrorView();
            }
        } else {
            errorShown = true;
            kprogresslayout.showErrorView();
        }
    }

    @Override
    public Observable<BaseResult<CommissionTotalInfo>> onCreatObservable(int presenterId, Bundle args) {
        // The response is parsed into the presenter's deliver-result type, so it matches
        // BaseResult<CommissionTotalInfo>.
        return HttpUtils.executeHttpRequestToObservable(UrlConstant.BASE + "broker/querycommission",
                presenter.getDeliverResultType());
    }
}
