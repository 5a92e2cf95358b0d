package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.QuantifySampleDateEnum;
import com.valtavan.port.model.ModelWrapper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择量化统计时段：Extras.OBJECT_KEY 为当前时段（QuantifyDate），Extras.STRING_KEY 为调用方的类型，
 * 原样放回 EventMessage.ChangeQuantifyDateEvent。可选昨日、近7天、近30天或自定义起止日期（yyyy-MM-dd）。
 */
public class QuantifiyDateActivity extends TopBaseActivity implements View.OnClickListener {

    private static final String FORMAT = "yyyy-MM-dd";

    private EditText etBegin;
    private EditText etEnd;

    @Override
    public String getTopTitle() {
        return "选择时间";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantify_date);
        ((TextView) findViewById(R.id.tv_yesterday)).setText(QuantifySampleDateEnum.Yesterday.getDesc());
        ((TextView) findViewById(R.id.tv_last_week)).setText(QuantifySampleDateEnum.LastWeek.getDesc());
        ((TextView) findViewById(R.id.tv_last_month)).setText(QuantifySampleDateEnum.LastMonth.getDesc());
        findViewById(R.id.tv_yesterday).setOnClickListener(this);
        findViewById(R.id.tv_last_week).setOnClickListener(this);
        findViewById(R.id.tv_last_month).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        etBegin = (EditText) findViewById(R.id.et_begin);
        etEnd = (EditText) findViewById(R.id.et_end);
        ModelWrapper.QuantifyDate current = (ModelWrapper.QuantifyDate) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        if (current != null) {
            etBegin.setText(current.begin);
            etEnd.setText(current.end);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yesterday:
                sample(QuantifySampleDateEnum.Yesterday, 1);
                break;
            case R.id.tv_last_week:
                sample(QuantifySampleDateEnum.LastWeek, 7);
                break;
            case R.id.tv_last_month:
                sample(QuantifySampleDateEnum.LastMonth, 30);
                break;
            case R.id.btn_ok:
                custom();
                break;
        }
    }

    /**
     * 截止到昨天的 days 天
     */
    private void sample(QuantifySampleDateEnum sample, int days) {
        Date end = DateTimeUtils.offsiteDate(DateTimeUtils.getCurrentDay(), Calendar.DATE, -1);
        Date begin = DateTimeUtils.offsiteDate(end, Calendar.DATE, 1 - days);
        choose(new ModelWrapper.QuantifyDate(DateTimeUtils.covertDate2Str(begin, FORMAT),
                DateTimeUtils.covertDate2Str(end, FORMAT), sample.getDesc()));
    }

    private void custom() {
        String beginStr = etBegin.getText().toString().trim();
        String endStr = etEnd.getText().toString().trim();
        Date begin = TextUtils.isEmpty(beginStr) ? null : DateTimeUtils.covertStr2Date(beginStr, FORMAT);
        Date end = TextUtils.isEmpty(endStr) ? null : DateTimeUtils.covertStr2Date(endStr, FORMAT);
        if (begin == null || end == null) {
            ToastSht("请输入开始和结束日期，如 2019-01-31");
        } else if (begin.after(end)) {
            ToastSht("开始日期不能晚于结束日期");
        } else {
            choose(new ModelWrapper.QuantifyDate(DateTimeUtils.covertDate2Str(begin, FORMAT), DateTimeUtils.covertDate2Str(end, FORMAT)));
        }
    }

    private void choose(ModelWrapper.QuantifyDate date) {
        EventBus.getDefault().post(new EventMessage.ChangeQuantifyDateEvent(date, getIntent().getStringExtra(Extras.STRING_KEY)));
        finish();
    }
}
