/*
 * Lets the user type feedback and post it. afterTextChanged enables the submit button only while
 * the box holds text. submitClick checks the box again and then calls presenter.loadData().
 * onCreatObservable reads the box at that moment and sends it as "content" to broker/savefeedback.
 * onStart shows a progress dialog, onCompleted and onError hide it, and a successful result shows
 * a toast and closes the screen.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 分销 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher,
        ISimpleNetWorkView<BaseResult<String>> {
    KSimpleNetWorkPresenter<BaseResult<String>> presenter = new KSimpleNetWorkPresenter<BaseResult<String>>();

    EditText feedback_coutent_et;
    Button feedback_submit_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_feedback);
        feedback_coutent_et = (EditText) ViewUtility.findViewById(this, R.id.feedback_coutent_et);
        // Taps on the submit button are handled in onClick.
        feedback_submit_bt = (Button) ViewUtility.findViewById(this, R.id.feedback_submit_bt, this);

        setTitleName("意见反馈");
        setShowBack();
        // Starts disabled because the box is empty at launch.
        setBtnClick(false);

        feedback_coutent_et.addTextChangedListener(this);

        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback_submit_bt: {
                submitClick();
                break;

            }

        }
    }

    public void submitClick() {
        String coutent = feedback_coutent_et.getText().toString();
        // Repeats the emptiness check even though the watcher already disables the button for
        // empty text.
        if (TextUtils.isEmpty(coutent)) {
            KToast.showShort(getApplicationContext(), "内容不能为空");
        } else {

            // No bundle is passed; the text is read later in onCreatObservable, so whatever the
            // box holds when the request is built is what gets sent.
            presenter.loadData();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void setBtnClick(boolean isClick) {
        feedback_submit_bt.setEnabled(isClick);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text still counts as non-empty and enables the button.
        String coutent = s.toString();
        if (TextUtils.isEmpty(coutent)) {
            setBtnClick(false);
        } else {
            setBtnClick(true);
        }
    }

    @Override
    public void onStart(int presenterId) {
        showLoading("正在提交...");

    }

    @Override
    public void onCompleted(int presenterId) {
        hideLoading();
    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        hideLoading();
        KToast.showShort(getApplicationContext(), TextUtils.isEmpty(errorDesc) ? "服务器或网络异常" : errorDesc);
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<String> results) {
        // A result that is not successful leaves the screen open, with no message.
        if (results != null && results.isSuccess()) {
            KToast.showShort(getApplicationContext(), "提交成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public Observable<BaseResult<String>> onCreatObservable(int presenterId, Bundle bundle) {
        String coutent = feedback_coutent_et.getText().toString();
        // The form field name on the server side is "content".
        Map<String, String> params = new HashMap<>();
        params.put("content", coutent);
        final String url = UrlConstant.BASE + "broker/savefeedback";
        return HttpUtils.executeHttpRequestToObservable(url, params, presenter.getDeliverResultType(), 1);
    }
}
