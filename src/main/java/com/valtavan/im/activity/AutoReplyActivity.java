package com.valtavan.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.im.model.AutoReplyBean;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.qservice.BaseServiceUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Q聊自动回复设置：回复内容、生效起止时间（yyyy-MM-dd HH:mm:ss）与开关。
 * 打开时取服务器上的设置（QCHAT_AUTOREPLY_QUERY），保存到 QCHAT_AUTOREPLY_SAVEORUPDATE；保存成功后
 * 存入本地 "auto_reply"（RongCloudEvent 收到消息时据此自动回复），并发出 ChatAutoReplyEvent。
 */
public class AutoReplyActivity extends TopBaseActivity {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private EditText etContent;
    private EditText etBeginTime;
    private EditText etEndTime;
    private CheckBox cbActive;
    private AutoReplyBean autoReplyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_reply);
        etContent = (EditText) findViewById(R.id.etContent);
        etBeginTime = (EditText) findViewById(R.id.et_begin_time);
        etEndTime = (EditText) findViewById(R.id.et_end_time);
        cbActive = (CheckBox) findViewById(R.id.cb_active);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        String saved = BaseServiceUtil.getValueForKey("auto_reply");
        if (!TextUtils.isEmpty(saved)) {
            try {
                showBean(new Gson().fromJson(saved, AutoReplyBean.class));
            } catch (Exception e) {
                // 本地数据无法解析时以服务器为准
            }
        }
        queryAutoReply();
    }

    @Override
    public String getTopTitle() {
        return "自动回复";
    }

    private void showBean(AutoReplyBean bean) {
        if (bean == null) {
            return;
        }
        autoReplyBean = bean;
        etContent.setText(bean.content);
        etBeginTime.setText(bean.beginTime);
        etEndTime.setText(bean.endTime);
        cbActive.setChecked(!TextUtils.equals("NO", bean.isActive));
    }

    private void queryAutoReply() {
        new QFBaseVolleryRequset<AutoReplyBean>(this, R.string.loading, BaseActivity.ip + ERPUrls.QCHAT_AUTOREPLY_QUERY) {
            @Override
            public Map<String, String> genParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<AutoReplyBean>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<AutoReplyBean> data) {
                showBean(data.getData());
            }
        }.execute();
    }

    private void save() {
        final AutoReplyBean bean = new AutoReplyBean();
        bean.id = autoReplyBean == null ? null : autoReplyBean.id;
        bean.content = etContent.getText().toString().trim();
        bean.beginTime = etBeginTime.getText().toString().trim();
        bean.endTime = etEndTime.getText().toString().trim();
        bean.isActive = cbActive.isChecked() ? "YES" : "NO";
        if (TextUtils.isEmpty(bean.content)) {
            ToastSht("请输入自动回复内容");
            return;
        }
        Date begin = DateTimeUtils.covertStr2Date(bean.beginTime, TIME_FORMAT);
        Date end = DateTimeUtils.covertStr2Date(bean.endTime, TIME_FORMAT);
        if (begin == null || end == null) {
            ToastSht("时间格式应为 " + TIME_FORMAT);
            return;
        }
        if (begin.after(end)) {
            ToastSht("开始时间不能晚于结束时间");
            return;
        }
        new QFBaseVolleryRequset<Object>(this, R.string.loading, BaseActivity.ip + ERPUrls.QCHAT_AUTOREPLY_SAVEORUPDATE) {
            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("params", new Gson().toJson(bean));
                return params;
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<Object>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<Object> data) {
                BaseServiceUtil.save("auto_reply", new Gson().toJson(bean));
                EventBus.getDefault().post(new EventMessage.ChatAutoReplyEvent(bean));
                ToastSht("保存成功");
                finish();
            }
        }.execute();
    }
}
