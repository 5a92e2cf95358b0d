/*
 * Lets a user who lost their password enter a new one twice and submit it to the server. A text
 * watcher on both fields enables or disables the submit button after every edit. Tapping the
 * button compares the two entries and, when they match, passes a Bundle with the URL and password
 * to the presenter. The view callbacks below build the request from that Bundle and report its
 * progress and result as a loading indicator, toasts and, on success, the login screen.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.result.JsonResult;
import com.valtavan.xinpantong.util.EditTextUtils;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.LoginUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class SetNewPasswordActivity extends BaseActivity implements
        TextWatcher, ISimpleNetWorkView<JsonResult> {

    /**
     * Bundle key under which submit_btClick stores the URL and from which onCreatObservable reads
     * it back; both sides must use the same keys.
     */
    private static final String URLKEY = "UrlKey";
    EditText newpassword_et;
    EditText confirm_newpassword_et;

    Button submit_bt;

    KSimpleNetWorkPresenter<JsonResult> setNewPasswordPresenter = new KSimpleNetWorkPresenter<JsonResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_setnewpassword);
        setTitleName("设置新密码");
        setShowBack();
        initView();
        setNewPasswordPresenter.attachView(this);
    }

    private void initView() {
        newpassword_et = (EditText) ViewUtility.findViewById(this,
                R.id.newpassword_et);
        confirm_newpassword_et = (EditText) ViewUtility.findViewById(this,
                R.id.confirm_newpassword_et);

        submit_bt = (Button) ViewUtility.findViewById(this, R.id.submit_bt, this);

        // Starts disabled; checkPassword enables it once EditTextUtils.isEmpty no longer reports
        // the two fields as empty.
        submit_bt.setClickable(false);
        // 添加监听事件
        newpassword_et.addTextChangedListener(this);
        confirm_newpassword_et.addTextChangedListener(this);
    }

    /**
     * 判断是否输入了密码，检测是否要处于可点击状态
     */
    private void checkPassword() {
        // Background and clickability change together, so the button's look matches whether it
        // accepts taps.
        if (!EditTextUtils.isEmpty(newpassword_et, confirm_newpassword_et)) {
            submit_bt.setBackgroundResource(R.drawable.xpt_btn_select);
            submit_bt.setClickable(true);
        } else {
            submit_bt.setBackgroundResource(R.drawable.xpt_btn_notcanclick);
            submit_bt.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_bt:
                submit_btClick();
                break;
            default:
                break;
        }
    }

    public void submit_btClick() {
        if (checkComplete()) {
            // The password is trimmed before sending, although checkComplete compared the
            // untrimmed text: "abc " typed in both fields sends "abc".
            String newpassword = newpassword_et.getText().toString().trim();
            String url = UrlConstant.BASE + "broker/udpatepwdbylost";
            Bundle bundle = new Bundle();
            bundle.putString(URLKEY, url);
            bundle.putString("newPassword", newpassword);
            setNewPasswordPresenter.loadData(bundle);
        }
    }

    // 2次输入密码
    private boolean checkComplete() {
        boolean isComplete = false;
        // Compares the raw field text, so "abc" and "abc " count as different and only the
        // mismatch toast is shown.
        if (!newpassword_et
                .getText()
                .toString()
                .equals(confirm_newpassword_et.getText().toString())) {
            KToast.show(this, "两次新密码输入不一致，请核对后再输入", 0);
        } else {
            isComplete = true;
        }
        return isComplete;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 改变提交按钮的状态
        checkPassword();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter that onCreate attached.
        setNewPasswordPresenter.destroy();
    }

    @Override
    public void deliverResult(int presenterId, JsonResult results) {
        if (results != null && results.isSuccess()) {
            KToast.showShort(getApplicationContext(), "找回密码成功,请使用新密码登录");
            LoginUtil.startLoginActivity(this);
        } else if (results != null) {
            KToast.showShort(getApplicationContext(), "" + results.getDesc());
        } else {
            KToast.showShort(getApplicationContext(), "找回密码失败");
        }
    }

    @Override
    public void onStart(int presenterId) {
        showLoading("修改中...");
    }

    @Override
    public void onCompleted(int presenterId) {
        hideLoading();
    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        KToast.showShort(this, errorDesc);
        hideLoading();
    }

    @Override
    public Observable<JsonResult> onCreatObservable(int presenterId, Bundle bundle) {
        String url = bundle.getString(URLKEY);
        Map<String, String> params = new HashMap<>();
        params.put("newPassword", bundle.getString("newPassword"));
        return HttpUtils.executeHttpRequestToObservable(url, params,
                setNewPasswordPresenter.getDeliverResultType(), 1);
    }
}
