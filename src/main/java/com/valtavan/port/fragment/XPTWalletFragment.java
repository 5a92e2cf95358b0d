/*
 * Shows the wallet: withdrawable and locked amounts, a settings group of bank card,
 * pending-settlement and billing rows, and a cash-out button. A KSimpleNetWorkPresenter attached
 * in onViewCreated fetches the wallet from a fixed URL through onCreatObservable, and its results
 * arrive in the view callbacks here. Those callbacks switch the progress layout and, on success,
 * fill in the amounts, row values and cash-out state. Loads run from onViewCreated, from each
 * lifecycle onStart and from the error view's retry; the presenter is destroyed with the view.
 */
package com.valtavan.port.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressLayout;
import com.garvalix.customview.progress.core.SimpleProgressClickListener;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.WalletInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.activity.MyBankCardActivity;
import com.valtavan.xinpantong.ui.activityutils.IntentUtils;
import com.valtavan.xinpantong.ui.fragment.dialogfragment.WalletPasswordDialogFragment;
import com.valtavan.xinpantong.ui.view.setting.GroupView;
import com.valtavan.xinpantong.ui.view.setting.KSettingView;
import com.valtavan.xinpantong.ui.view.setting.RowView;
import com.valtavan.xinpantong.ui.view.setting.util.DisplayOptions;
import com.valtavan.xinpantong.ui.view.setting.util.Listener;
import com.valtavan.xinpantong.ui.view.setting.util.Para;
import com.valtavan.xinpantong.ui.view.setting.viewimpl.DefaultRowView;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

import rx.Observable;

public class XPTWalletFragment extends Fragment implements ISimpleNetWorkView<BaseResult<WalletInfo>>, Listener.OnGroupViewItemClickListener, View.OnClickListener {

    public static Fragment newInstance() {

        Fragment fragment = new XPTWalletFragment();
        return fragment;
    }

    /**
     * Row ids passed to addRowViewItem in initView and matched again in onItemClick.
     */
    public interface MyWalletSettingViewId {
        /**
         * 我的银行卡，待结款项目，账单明细
         */
        int MYBANKCARD = 10, PROJECTTOBEAKNOT = 20, BILLINGDETAILS = 30;
    }

    KProgressLayout kprogresslayout;
    KSimpleNetWorkPresenter<BaseResult<WalletInfo>> presenter = new KSimpleNetWorkPresenter<>();
    WalletInfo mWalletInfo;
    DefaultRowView xpt_mybankcard, freeze_project;
    /**
     * Styling shared by the settings group built in initView.
     */
    private DisplayOptions selectorPara = new DisplayOptions.Builder().setDividerResId(R.drawable.xpt_line).setShowDividers(7).setNormalBackgroundColorId(R.color.white).setRowTitleColorId(android.R.color.black).setNormalLineColorId(R.color.white).setRowleftpadding(20).build();
    /**
     * Withdrawable amount from the last successful load; it stays 0 until one arrives, and cashout
     * passes it to the password dialog.
     */
    private float mApplyMoney = 0;
    TextView wallet_applyMoney_tv, wallet_lockMoney_tv;
    TextView hascashout_tv;
    /**
     * Original text of hascashout_tv from the layout, saved because deliverResult overwrites it
     * below 50 and must restore it at 50 or more.
     */
    private CharSequence mPendingCashoutText;
    Button cashout_bt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, because the fragment manager adds the view
        // itself.
        View contentView = inflater.inflate(R.layout.xpt_activity_mywallet, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wallet_applyMoney_tv = ViewUtility.findViewById(view, R.id.wallet_applyMoney_tv);
        wallet_lockMoney_tv = ViewUtility.findViewById(view, R.id.wallet_lockMoney_tv);
        kprogresslayout = ViewUtility.findViewById(view, R.id.kprogresslayout);
        hascashout_tv = ViewUtility.findViewById(view, R.id.hascashout_tv);
        // Captured before any load can run, so it holds the layout text and not the under-50
        // message.
        mPendingCashoutText = hascashout_tv.getText();
        cashout_bt = ViewUtility.findViewById(view, R.id.cashout_bt, this);
        initView(view);
        // Tapping the error view retries the wallet request.
        kprogresslayout.setKProgressClickListener(new SimpleProgressClickListener() {
            @Override
            public void onErrorViewClick() {
                super.onErrorViewClick();
                loadData();
            }
        });
        // Attached before the first load so that the presenter's callbacks reach this fragment.
        presenter.attachView(this);
        loadData();
    }


    private void initView(View view) {
        KSettingView kSettingView_id = ViewUtility.findViewById(view, R.id.kSettingView_id);
        kSettingView_id.setDisplayOptions(selectorPara);
        GroupView groupView = kSettingView_id.addGroupViewItem(1).setOnItemClickListener(this);
        // These rows show "0张" and "0个" until deliverResult writes the loaded counts.
        xpt_mybankcard = groupView.addRowViewItem(DefaultRowView.class, MyWalletSettingViewId.MYBANKCARD, "我的银行卡", R.drawable.xpt_mybankcard_icon, R.drawable.xpt_loupan_details_arrow, new Para("xpt_mybankcard", "0张"));
        freeze_project = groupView.addRowViewItem(DefaultRowView.class, MyWalletSettingViewId.PROJECTTOBEAKNOT, "待结款项目", R.drawable.xpt_projecttobeaknot_icon, R.drawable.xpt_loupan_details_arrow, new Para("freeze_project", "0个"));
        groupView.addRowViewItem(DefaultRowView.class, MyWalletSettingViewId.BILLINGDETAILS, "账单明细", R.drawable.xpt_billingdetails_icon, R.drawable.xpt_loupan_details_arrow, null);
        kSettingView_id.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cashout_bt:
                cashout();
                break;
        }
    }

    /**
     * 提现不低于50元，未提现
     */
    public void cashout() {
        // Sends the current withdrawable amount; deliverResult shows the button only at 50 or more
        // with no withdrawal pending.
        WalletPasswordDialogFragment.newInstance(mApplyMoney).show(getChildFragmentManager(), "");
    }

    @Override
    public void onItemClick(GroupView groupView, RowView rowView) {
        switch (rowView.getItemId()) {
            case MyWalletSettingViewId.MYBANKCARD:
                Intent bankcardintent = new Intent(getActivity(), MyBankCardActivity.class);
                // The card count extra is added only after a wallet load has succeeded.
                if (mWalletInfo != null)
                    bankcardintent.putExtra("BankCardCount", mWalletInfo.getBankCardCount());
                startActivity(bankcardintent);
                break;
            case MyWalletSettingViewId.PROJECTTOBEAKNOT:
                Intent projecttobeaknot = IntentUtils.getFreezeProjectListIntent(getActivity().getApplicationContext());
                startActivity(projecttobeaknot);
                break;
            case MyWalletSettingViewId.BILLINGDETAILS:
                Intent billingdetailsactivity = IntentUtils.getBillingDetailsListIntent(getActivity().getApplicationContext());
                startActivity(billingdetailsactivity);
                break;
        }
    }


    @Override
    public void onStart(){
        super.onStart();
        // Reloads each time the fragment starts, so the amounts refresh on return from the bank
        // card, project or billing screens.
        presenter.loadData();
    }

    public void loadData() {
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ended with the view, since the callbacks here write to its views.
        presenter.destroy();
    }

    /**
     * Presenter callback, separate from the lifecycle onStart() above: it shows the loading view
     * while a request runs.
     */
    @Override
    public void onStart(int presenterId) {
        kprogresslayout.showLoadingView();
    }

    @Override
    public void onCompleted(int presenterId) {
        kprogresslayout.cancelAll();
    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        kprogresslayout.showErrorView();
        // The error view always shows; a toast is added only for a nonempty description.
        if (!TextUtils.isEmpty(errorDesc)) {
            KToast.showShort(getActivity().getApplicationContext(), errorDesc);
        }

    }

    @Override
    public void deliverResult(int presenterId, BaseResult<WalletInfo> data) {
        // A null or failed result changes nothing, so the last loaded values stay on screen.
        if (data != null && data.isSuccess()) {
            mWalletInfo = data.getData();
            mApplyMoney = mWalletInfo.getApplyMoney();
            TextViewUtil.textInitData(wallet_lockMoney_tv, Utils.floatFormat(mWalletInfo.getLockMoney()));
            xpt_mybankcard.changValue(mWalletInfo.getBankCardCount() + "张"); // 张数
            freeze_project.changValue(mWalletInfo.getFreezeProjectCount() + "个"); // 个数
            TextViewUtil.textInitData(wallet_applyMoney_tv, Utils.floatFormat(mApplyMoney));
            // Cash-out state: 30 shows the 50-minimum message and hides the button. 80 with a
            // withdrawal application pending restores the saved text and hides the button. 80
            // without one hides the text and shows the button.
            if (mApplyMoney < 50) {
                hascashout_tv.setText("最低提现金额为50元");
                hascashout_tv.setVisibility(View.VISIBLE);
                cashout_bt.setVisibility(View.GONE);
            } else {
                hascashout_tv.setText(mPendingCashoutText);
                hascashout_tv.setVisibility(mWalletInfo.isApplicationWithdrawal() ? View.VISIBLE : View.GONE);
                cashout_bt.setVisibility(mWalletInfo.isApplicationWithdrawal() ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public Observable<BaseResult<WalletInfo>> onCreatObservable(int presenterId, Bundle bundle) {
        // The presenter supplies the result type used to parse the response into
        // BaseResult<WalletInfo>.
        return HttpUtils.executeHttpRequestToObservable("http://wallet.example/xpt/wallet/queryWallet", presenter.getDeliverResultType());
    }

}
