package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.util.AppointmentObserable;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

/**
 * 带看记录（录入或编辑）：客户 "mainCustomerId"，编辑时带看记录 id 于 Extras.STRING_KEY（先按
 * GET_CUSTOMER_LEAD 读出）。填带看时间与反馈，房源在 ChooseAppointmentHouseActivity 里勾选
 * （记在 AppointmentObserable），保存到 EDIT_APPOINTMENT_SEE 后通知客户页刷新。
 */
public class AppointmentSeeV4Activity extends BaseActivity implements View.OnClickListener {

    private static final int RC_HOUSE = 1;

    private String leadId;
    private String customerId;
    private EditText etLeadTime, etFeedback;
    private LinearLayout llHouses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_see_v4);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("带看");
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setText("保存");
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.btn_choose_house).setOnClickListener(this);
        etLeadTime = (EditText) findViewById(R.id.et_lead_time);
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        llHouses = (LinearLayout) findViewById(R.id.ll_houses);
        leadId = getIntent().getStringExtra(Extras.STRING_KEY);
        customerId = getIntent().getStringExtra("mainCustomerId");
        AppointmentObserable.getInstance().clearLeadHouse();
        if (!TextUtils.isEmpty(leadId)) {
            loadLead();
        }
    }

    private void loadLead() {
        new QFBaseOkhttpRequest<ModelWrapper.AppointmentLeadInfo>(this, ip + ERPUrls.GET_CUSTOMER_LEAD, 0) {
            @Override
            public Map<String, String> getParams() {
                Map<String, Object> fields = new HashMap<String, Object>();
                fields.put("id", leadId);
                return params(fields);
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.AppointmentLeadInfo>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.AppointmentLeadInfo> result) {
                ModelWrapper.AppointmentLeadInfo lead = result.getData();
                etLeadTime.setText(lead.leadTime);
                etFeedback.setText(lead.feedback);
                AppointmentObserable.getInstance().saveLeadHouse(lead.items == null
                        ? new ArrayList<ModelWrapper.AppointmentLeadProperty>()
                        : new ArrayList<ModelWrapper.AppointmentLeadProperty>(lead.items));
                showHouses();
            }
        }.execute();
    }

    /** One line per chosen house: garden, building and room, e.g. "翠海花园 1栋 1201". */
    private void showHouses() {
        llHouses.removeAllViews();
        for (ModelWrapper.AppointmentLeadProperty house : AppointmentObserable.getInstance().readLeadHouse()) {
            TextView tv = new TextView(this);
            tv.setText(TextUtils.isEmpty(house.houseId) ? house.newHouse
                    : house.gardenName + " " + house.buildingName + " " + house.roomNum);
            llHouses.addView(tv);
        }
    }

    private Map<String, String> params(Map<String, Object> fields) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("params", new Gson().toJson(fields));
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_HOUSE) {
            showHouses();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_choose_house) {
            startActivityForResult(new Intent(this, ChooseAppointmentHouseActivity.class), RC_HOUSE);
            return;
        }
        final String leadTime = etLeadTime.getText().toString().trim();
        final ArrayList<ModelWrapper.AppointmentLeadProperty> houses = AppointmentObserable.getInstance().readLeadHouse();
        if (TextUtils.isEmpty(leadTime)) {
            ToastSht("请填写带看时间");
            return;
        }
        if (houses.isEmpty()) {
            ToastSht("请选择带看房源");
            return;
        }
        showRequestDialog("保存带看...");
        new QFBaseOkhttpRequest<String>(this, ip + ERPUrls.EDIT_APPOINTMENT_SEE, 0) {
            @Override
            public Map<String, String> getParams() {
                Map<String, Object> fields = new HashMap<String, Object>();
                if (!TextUtils.isEmpty(leadId)) {
                    fields.put("id", leadId);
                }
                fields.put("customerId", customerId);
                fields.put("leadTime", leadTime);
                fields.put("feedback", etFeedback.getText().toString().trim());
                fields.put("items", houses);
                return params(fields);
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            protected void onParseComplete(PortReturnResult<String> result) {
                canceRequestDialog();
                super.onParseComplete(result);
            }

            @Override
            protected void handleException(Exception ex) {
                canceRequestDialog();
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> result) {
                ToastSht("保存成功");
                AppointmentObserable.getInstance().clearLeadHouse();
                EventBus.getDefault().post(new EventMessage.CustomerRefreshEvent());
                finish();
            }
        }.execute();
    }
}
