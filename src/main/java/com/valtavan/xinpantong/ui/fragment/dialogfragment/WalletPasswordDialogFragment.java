/*
 * Asks for the wallet password before cashing out and checks it on a background thread through
 * KSimpleThreadPresenter. Submit puts the typed text into a bundle for presenter.loadData. The
 * loader from onCreatPresenterLoader compares it with the value stored under "pwd" in the "prefs"
 * SharedPreferences. deliverResult then either opens CashoutActivity with the fragment arguments
 * or reports an error toast.
 */
package com.valtavan.xinpantong.ui.fragment.dialogfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.PresenterLoader;
import com.garvalix.easyandroid.mvp.presenter.KSimpleThreadPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleThreadView;
import com.valtavan.xinpantong.ui.activity.CashoutActivity;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.KeyBoardUtils;
import com.valtavan.xinpantong.util.ViewUtility;

public class WalletPasswordDialogFragment extends Xpt_BaseDialogFragment implements ISimpleThreadView<Boolean>, View.OnClickListener {

    public static final String PASSWORDKEY = "passwordkey";

    EditText genjin_text_et;

    /**
     * The amount is stored as "ApplyMoney" and reaches CashoutActivity as an intent extra.
     */
    public static WalletPasswordDialogFragment newInstance(float ApplyMoney) {
        WalletPasswordDialogFragment genJinDialogFragment = new WalletPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("ApplyMoney", ApplyMoney);
        genJinDialogFragment.setArguments(args);
        return genJinDialogFragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        genjin_text_et = (EditText) ViewUtility.findViewById(view, R.id.walletpassword_text_et);
        ViewUtility.findViewById(view, R.id.walletpassword_close, this);
        ViewUtility.findViewById(view, R.id.walletpassword_submite, this);

        // Attaching here routes the presenter's results to this fragment's callbacks.
        presenter.attachView(this);

    }

    @Override
    protected int getDialogFragmentLayout() {
        return R.layout.xpt_dialogfragment_walletpassword;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.walletpassword_close:
                close();
                break;
            case R.id.walletpassword_submite:
                onSubmit();
                break;

            default:
                break;
        }
    }

    void close() {
        dismiss();
    }

    /**
     * Created with the fragment, so it exists before onViewCreated attaches the view.
     */
    KSimpleThreadPresenter<Boolean> presenter = new KSimpleThreadPresenter<>();


    void onSubmit() {
        Bundle bundle = new Bundle();

        // Stored under PASSWORDKEY, the key onCreatPresenterLoader reads back.
        bundle.putString(PASSWORDKEY, genjin_text_et.getText().toString());

        presenter.loadData(bundle);
    }

    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        KToast.showShort(getActivity().getApplicationContext(), errorDesc);
    }

    @Override
    public void deliverResult(int presenterId, Boolean results) {

        // On a match the keyboard closes before CashoutActivity starts and the dialog closes.
        if (results) {
            KeyBoardUtils.closeKeybord(genjin_text_et,getActivity());

            Intent intent = new Intent(getActivity(), CashoutActivity.class);
            intent.putExtras(getArguments());
            startActivity(intent);

            close();
        } else {
            // A wrong password goes through onError, so it shows the same toast path as a loader
            // error.
            onError(presenterId, "密码错误");
        }

    }

    @Override
    public PresenterLoader<Boolean> onCreatPresenterLoader(int loaderId, Bundle bundle) {

        // The password is read on the calling thread and captured as final for the background
        // load.
        final String password = bundle.getString(PASSWORDKEY);

        return new PresenterLoader<Boolean>() {

            @Override
            public Boolean loadInBackground() throws Exception {
                String reallyPassword = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("pwd", "");
                // The result is true only when the input is non-empty and equals the stored value,
                // so an empty input is always rejected.
                return !TextUtils.isEmpty(password) && password.equals(reallyPassword) ? true : false;
            }
        };

    }
}
