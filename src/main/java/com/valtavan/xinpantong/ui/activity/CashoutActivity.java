/*
 * Withdrawal screen. Each time the activity starts it queries wallet/queryBankCard through
 * mBankCardInfoPresenter; the result decides whether the saved card or an add-card entry is shown,
 * and it unlocks the amount field. Submitting checks the typed amount and the card, then
 * mCashoutPresenter posts the amount, the card account and the bank code to
 * wallet/applicationWithdrawal. A progress dialog shows during that request, and the activity
 * finishes once it completes. The activity itself is the view of the card query, an anonymous view
 * handles the withdrawal, and the card stored by initViewData is shared between the two.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressLayout;
import com.garvalix.customview.progress.core.SimpleProgressClickListener;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.BankCardInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.fragment.dialogfragment.ProgressDialogFragment;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.KeyBoardUtils;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

/**
 * 提现
 */
public class CashoutActivity extends BaseActivity implements
        ISimpleNetWorkView<BaseResult<BankCardInfo>> {

    /**
     * 提现金额
     */
    protected EditText cachout_money_tv;
    /**
     * Shows the minimum-amount tip, filled once the card query returns.
     */
    protected TextView cashout_tip;
    /**
     * 银行名字
     */
    protected TextView cashout_bankname_tv;
    /**
     * 银行账号
     */
    protected TextView cashout_bankcard_tv;
    /**
     * 缺省状态
     */
    protected KProgressLayout kprogresslayout;
    /**
     * 银行卡信息
     */
    protected LinearLayout bankcard_info_ll;
    /**
     * 添加银行卡
     */
    protected LinearLayout addBankCark_ll;

    /**
     * Card query, whose view callbacks are implemented by this activity itself.
     */
    KSimpleNetWorkPresenter<BaseResult<BankCardInfo>> mBankCardInfoPresenter = new
            KSimpleNetWorkPresenter<>();
    /**
     * Withdrawal request, attached to the anonymous view built in onCreate.
     */
    KSimpleNetWorkPresenter<BaseResult<String>> mCashoutPresenter = new
            KSimpleNetWorkPresenter<>();
    ProgressDialogFragment dialog;
    /**
     * Set by initViewData from the card query; it is null before that and when the user has no
     * card.
     */
    BankCardInfo mBankCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_cashout);
        setTitleName("提现");
        setShowBack();
        cachout_money_tv = ViewUtility.findViewById(this, R.id.cachout_money_tv);
        cashout_bankname_tv = ViewUtility.findViewById(this, R.id.cashout_bankname_tv);
        cashout_tip = ViewUtility.findViewById(this, R.id.cashout_tip);
        cashout_bankcard_tv = ViewUtility.findViewById(this, R.id.cashout_bankcard_tv);
        kprogresslayout = ViewUtility.findViewById(this, R.id.kprogresslayout);
        bankcard_info_ll = ViewUtility.findViewById(this, R.id.bankcard_info_ll);
        addBankCark_ll = ViewUtility.findViewById(this, R.id.addBankCark_ll, this);
        // 申请提交按钮
        ViewUtility.findViewById(this, R.id.cashout_submit_bt, this);
        // ApplyMoney is the largest withdrawable amount and only appears as the input hint; the
        // extras must be non-null here.
        float applymoney = getIntent().getExtras().getFloat("ApplyMoney");
        String strapply = String.format(Locale.CHINA, "目前最大能提现%1$s元", Utils.floatFormat(applymoney));
        cachout_money_tv.setHint(strapply);
        KeyBoardUtils.closeKeybord(cachout_money_tv, this);
        // The amount field stays unfocusable until initViewData runs, so no amount can be typed
        // before the card query returns.
        cachout_money_tv.setFocusable(false);
        cachout_money_tv.setFocusableInTouchMode(false);
        mBankCardInfoPresenter.attachView(this);
        mCashoutPresenter.attachView(new ISimpleNetWorkView<BaseResult<String>>() {

            @Override
            public void onStart(int presenterId) {
                // Shown while the withdrawal request runs and hidden again on error or completion.
                showLoading("正在提交...");
            }

            @Override
            public void onError(int presenterId, String errorDesc) {
                KToast.showShort(CashoutActivity.this, errorDesc);
                hideLoading();
            }

            @Override
            public void onCompleted(int presenterId) {
                hideLoading();
                // Completing the withdrawal closes the screen; deliverResult ignores the response
                // body.
                CashoutActivity.this.finish();
            }

            @Override
            public void deliverResult(int presenterId, BaseResult<String> results) {
            }

            @Override
            public Observable<BaseResult<String>> onCreatObservable(int presenterId, Bundle
                    bundle) {
                // Reads the field when the request is built, so it sends the text that submit has
                // just checked.
                String applymoney = cachout_money_tv.getText().toString().trim();
                String url = UrlConstant.BASE + "wallet/applicationWithdrawal";
                Map<String, String> params = new HashMap<>();
                params.put("applyMoney", applymoney);
                params.put("bankAccount", mBankCardInfo.getBankAccount());
                // 银行代码
                params.put("bankName", mBankCardInfo.getBankCode());
                return HttpUtils.executeHttpRequestToObservable(url, params,
                        mCashoutPresenter.getDeliverResultType(), 1);
            }
        });
        kprogresslayout.setKProgressClickListener(new SimpleProgressClickListener() {
            @Override
            public void onErrorViewClick() {
                super.onErrorViewClick();
                // Tapping the error view retries the card query.
                loadData();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so returning from AddBankCardActivity reloads
        // and shows the new card.
        loadData();
    }

    private void loadData() {
        mBankCardInfoPresenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBankCardInfoPresenter.destroy();
        mCashoutPresenter.destroy();
    }

    private void initViewData(BankCardInfo mBankCardInfo) {
        // No card: the card details are hidden and the add-card entry is shown instead.
        if (mBankCardInfo == null) {
            bankcard_info_ll.setVisibility(View.GONE);
            addBankCark_ll.setVisibility(View.VISIBLE);
            cashout_bankname_tv.setHint("请添加银行卡");
            cashout_bankname_tv.setText("");
        } else {
            bankcard_info_ll.setVisibility(View.VISIBLE);
            addBankCark_ll.setVisibility(View.GONE);
            cashout_bankname_tv.setText(mBankCardInfo.getBankName());
            String lastNo = mBankCardInfo.getBankAccount();
            // Keeps only the last four characters, so account 6222020012345678 shows 5678; the
            // account must have at least four characters, or substring throws.
            cashout_bankcard_tv.setText(lastNo.substring(lastNo.length() - 4));
        }
        this.mBankCardInfo = mBankCardInfo;
        // Unlocks the amount field whether or not a card exists; submit still checks the card.
        cachout_money_tv.setFocusable(true);
        cachout_money_tv.setFocusableInTouchMode(true);
        // The tip is filled with 50, the same minimum that submit enforces.
        CharSequence cashout_tiptext = String.format(Locale.CHINA, getString(R.string
                .coshout_tip), 50);
        cashout_tip.setText(cashout_tiptext);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addBankCark_ll:
                // 添加银行卡
                addBankCard();
                break;
            case R.id.cashout_submit_bt:
                // 提交申请
                submit();
                break;
            default:
                break;
        }
    }

    public void addBankCard() {
        startActivity(new Intent(this, AddBankCardActivity.class));
    }

    public void submit() {
        String applymoney = cachout_money_tv.getText().toString().trim();
        // 申请提现金额
        if (TextUtils.isEmpty(applymoney)) {
            KToast.showShort(this, "请输入提现金额");
        } else {
            try {
                // Only whole numbers parse: "49" gets the minimum message and "100" passes, while
                // "50.5", "abc" or a value beyond int range throws and gets the invalid-amount
                // message.
                if (Integer.parseInt(applymoney) < 50) {
                    KToast.showShort(this, "最低提现金额为50元");
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                KToast.showShort(this, "请输入正确提现金额");
                return;
            }
            // Needed because the withdrawal view's onCreatObservable reads mBankCardInfo without a
            // null check.
            if (mBankCardInfo == null) {
                KToast.showShort(this, "请添加银行卡");
                return;
            }
            // 然后提交申请
            mCashoutPresenter.loadData();

        }
    }

    @Override
    public void onStart(int presenterId) {
        // Card-query callback, separate from the lifecycle onStart() above; these callbacks drive
        // the kprogresslayout states.
        kprogresslayout.showLoadingView();
    }

    @Override
    public void onCompleted(int presenterId) {
        kprogresslayout.cancelAll();
    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        KToast.showShort(this, errorDesc);
        // Shows the error view, whose click listener retries the query.
        kprogresslayout.showErrorView();
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<BankCardInfo> results) {
        // Null data means the user has no bank card yet, and initViewData shows the add-card
        // entry.
        initViewData(results.getData());
    }

    @Override
    public Observable<BaseResult<BankCardInfo>> onCreatObservable(int presenterId, Bundle
            bundle) {
        String url = UrlConstant.BASE + "wallet/queryBankCard";
        return HttpUtils.executeHttpRequestToObservable(url, mBankCardInfoPresenter
                .getDeliverResultType());

    }
}
