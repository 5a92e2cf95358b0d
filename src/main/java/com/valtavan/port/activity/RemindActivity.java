package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.port.model.GuestRemind;
import com.valtavan.port.util.RemindUtil;
import com.valtavan.service.RemindReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 私客提醒：填写提醒内容和时间，保存后到时由 RemindReceiver 发出通知；保存成功以 code 返回
 */
public class RemindActivity extends TopBaseActivity {

    public static final int code = 109;

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private String guestId;
    private String fname;
    private EditText etContent;
    private EditText etTime;

    @Override
    public String getTopTitle() {
        return "客户提醒";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        guestId = getIntent().getStringExtra("guestId");
        fname = getIntent().getStringExtra("fname");
        etContent = (EditText) findViewById(R.id.etRemindContent);
        etTime = (EditText) findViewById(R.id.etRemindTime);
        // 默认一小时后提醒
        etTime.setText(new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date(System.currentTimeMillis() + 3600000L)));
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setText("保存");
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRemind();
            }
        });
    }

    private void saveRemind() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.ToastSht("请输入提醒内容", getApplicationContext());
            return;
        }
        Date time;
        try {
            time = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(etTime.getText().toString().trim());
        } catch (ParseException e) {
            ToastHelper.ToastSht("提醒时间格式为 " + TIME_FORMAT, getApplicationContext());
            return;
        }
        if (time.getTime() <= System.currentTimeMillis()) {
            ToastHelper.ToastSht("提醒时间必须晚于现在", getApplicationContext());
            return;
        }
        if (!RemindUtil.addRemind(self, new GuestRemind(guestId, fname, content, time.getTime()))) {
            ToastHelper.ToastSht("保存提醒失败", getApplicationContext());
            return;
        }
        // 与 SikeInfoActivity.removeRemindAndAlarm 取消时用的 intent 和 pid 相同
        Intent intent = new Intent(self, RemindReceiver.class);
        intent.setAction(RemindReceiver.ACTION_SEND);
        intent.putExtra("pid", guestId);
        RemindUtil.setAlarm(self, intent, Integer.parseInt(guestId), time);
        ToastHelper.ToastSht("提醒已设置", getApplicationContext());
        setResult(code);
        finish();
    }
}
