package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：填写内容提交到 ERPUrls.feedback_uri，成功后关闭
 */
public class FeedbackAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_add);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("意见反馈");
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btnSubmit) {
            final String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastSht("请输入反馈内容");
                return;
            }
            new QFBaseVolleryRequset<String>(this, R.string.loading, ip + ERPUrls.feedback_uri) {
                @Override
                public Map<String, String> genParams() {
                    Map<String, String> json = new HashMap<String, String>();
                    json.put("content", content);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("params", new Gson().toJson(json));
                    return params;
                }

                @Override
                public Type getParseType() {
                    return new TypeToken<PortReturnResult<String>>() {
                    }.getType();
                }

                @Override
                protected void onNormalResult(PortReturnResult<String> data) {
                    ToastHelper.ToastSht("提交成功，感谢您的反馈", getApplicationContext());
                    finish();
                }
            }.execute();
        }
    }
}
