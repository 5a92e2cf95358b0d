/*
 * Lists the user's bank cards and lets them delete or add cards. One presenter loads the card data
 * and uses this activity as its view. A second presenter sends delete requests through an
 * anonymous view that shows progress and refreshes the list on success. The list refreshes on
 * every onStart, so returning from the add-card screen reloads it. Adding is reached from the
 * title-bar button or from the empty-view button, and both pass the current card count to
 * AddBankCardActivity.
 */
package com.valtavan.xinpantong.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.BankCardAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.factory.SwipeMenuCreatorFactory;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.BankCardInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.view.swipemenulistview.SwipeMenu;
import com.valtavan.xinpantong.ui.view.swipemenulistview.SwipeMenuListView;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.Locale;

import rx.Observable;

public class MyBankCardActivity extends BaseActivity implements ISimpleNetWorkView<BaseResult<BankCardInfo>> {
    /**
     * Bundle key that carries the card id from the delete dialog to the delete request.
     */
    public static final String BANDCARDID_KEY = "bandcardId";
    ListViewPagingHelp<BankCardInfo> listViewPagingHelp;
    SwipeMenuListView mybandlist;


    /**
     * Two presenters keep loading and deleting separate, each with its own view callbacks and
     * result type; both are destroyed in onDestroy.
     */
    KSimpleNetWorkPresenter<BaseResult<BankCardInfo>> mBankCardInfoPresenter = new KSimpleNetWorkPresenter<>();
    KSimpleNetWorkPresenter<BaseResult<String>> deletePresenter = new KSimpleNetWorkPresenter<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_mybankcard);
        setTitleName("我的银行卡");
        setShowBack();
        setRightImageSrc(R.drawable.xpt_addition_sign_select);
        initView();
        mBankCardInfoPresenter.attachView(this);
        deletePresenter.attachView(new ISimpleNetWorkView<BaseResult<String>>() {
            @Override
            public void onStart(int presenterId) {
                showLoading("正在删除");
            }

            @Override
            public void onCompleted(int presenterId) {
                hideLoading();
            }

            @Override
            public void onError(int presenterId, String errorDesc) {
                hideLoading();
                KToast.showShort(getApplicationContext(), errorDesc);
            }

            @Override
            public void deliverResult(int presenterId, BaseResult<String> results) {
                // On success only the list is refreshed; the deleted row is not removed locally,
                // so the list shows whatever the server returns next.
                if (results != null && results.isSuccess()) {
                    KToast.showShort(getApplicationContext(), "删除成功");
                    if (mybandlist != null) {
                        mybandlist.startRefresh();
                    }

                }
            }

            @Override
            public Observable<BaseResult<String>> onCreatObservable(int presenterId, Bundle bundle) {
                // Relies on the bundle built in delete(); if the key were absent, getInt would
                // give 0.
                int id = bundle.getInt(BANDCARDID_KEY);
                // For a card id of 15 the request path is wallet/deleteBankCard/15.
                String url = String.format(Locale.CHINA, UrlConstant.BASE + "wallet/deleteBankCard/%1$d", id);
                return HttpUtils.executeHttpRequestToObservable(url, deletePresenter.getDeliverResultType());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes each time the activity becomes visible, which also covers the first display
        // after onCreate.
        mybandlist.startRefresh();
    }


    private void initView() {
        mybandlist = ViewUtility.findViewById(this, R.id.mybandlist);
        View foot = View.inflate(this, R.layout.xpt_foot_mybandcard, null);
        mybandlist.addFooterView(foot);
        mybandlist.setMenuCreator(SwipeMenuCreatorFactory.getSwipeMenuCreator(getApplicationContext()));
        mybandlist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only menu index 0 (delete) is handled; other indices do nothing.
                switch (index) {
                    case 0:
                        delete(position);
                        break;
                }
            }
        });
        // Wires the empty view's add-card button to this activity's onClick.
        ViewUtility.findViewById(mybandlist.getEmptyView(), R.id.empty_addbankcard, this);
        initListViewHelper();
    }

    protected void delete(final int position) {
        new AlertDialog.Builder(this)
                .setTitle("警告")
                .setMessage("删除后无法恢复，是否进行删除")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The swipe-menu position is used directly as the adapter index; a null
                        // item means no request is sent.
                        BankCardInfo bankCardInfo = listViewPagingHelp.getListAdapter().getItem(position);
                        if (bankCardInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt(BANDCARDID_KEY, bankCardInfo.getId());
                            deletePresenter.loadData(bundle);
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    private void loadData() {
        mBankCardInfoPresenter.loadData();
    }

    private void initListViewHelper() {
        listViewPagingHelp = new ListViewPagingHelp<BankCardInfo>(this, mybandlist, new BankCardAdapter(this), false, false, Integer.MAX_VALUE) {
            @Override
            public void onEmptyViewClick() {

            }

            @Override
            public void onRefresh() {
                // Calls the helper's own refresh first, then sends the card query.
                super.onRefresh();
                loadData();
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.empty_addbankcard:
                startAddBankCardActivity();
                break;
        }
    }

    @Override
    protected void onRightTitleBarClick() {
        startAddBankCardActivity();
    }

    public void startAddBankCardActivity() {
        Intent intent = new Intent(this, AddBankCardActivity.class);
        // The current number of listed cards is sent as "BankCardCount" so the add screen can use
        // it.
        int count = listViewPagingHelp.getListAdapter().getCount();
        intent.putExtra("BankCardCount", count);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBankCardInfoPresenter.destroy();
        deletePresenter.destroy();
    }


    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        KToast.showShort(getApplicationContext(), errorDesc);
        mybandlist.showErrorView();
        mybandlist.stopPull();
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<BankCardInfo> results) {
        if (listViewPagingHelp.isSuccess(results)) {
            // The result carries a single BankCardInfo, so setData is used here rather than a list
            // setter.
            listViewPagingHelp.setData(results.getData());
        }
    }

    @Override
    public Observable<BaseResult<BankCardInfo>> onCreatObservable(int id, Bundle bundle) {
        return HttpUtils.executeHttpRequestToObservable(UrlConstant.BASE + "wallet/queryBankCard", mBankCardInfoPresenter.getDeliverResultType());
    }
}
