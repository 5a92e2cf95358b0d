/*
 * Lets the user apply for a status change on one house. The current HouseState and the house id
 * come from the intent, and radio buttons are built for the target states allowed from that state.
 * A checked button stores its state in changedStatus, and the save button checks that choice and
 * the reason length. It then posts a CHANGESTATE application through Volley, finishing the screen
 * on success.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.ApplicationTypeEnum;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.ERPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 房源状态修改
 */
public class HouseStatusEdit extends BaseActivity implements View.OnClickListener {
    String houseId;
    HouseState houseState;
    RadioGroup rgStatus;
    HouseState changedStatus;
    /**
     * Target states are kept as enum names: each name labels a button through getValue and is
     * stored as its tag, so the listener can map it back with valueOf.
     */
    String[] rent_sales = new String[]{
            HouseState.RENT.name(),
            HouseState.SALE.name(),
            HouseState.OUTSIDE_RENTED.name(),
            HouseState.OUTSIDE_SALED.name(),
            HouseState.DATA.name()};
    String[] rents = new String[]{
            HouseState.SALE.name(),
            HouseState.OUTSIDE_RENTED.name(),
            HouseState.DATA.name()};
    String[] sales = new String[]{
            HouseState.RENT.name(),
            HouseState.OUTSIDE_SALED.name(),
            HouseState.DATA.name()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_house_status_edit);
        // houseState is dereferenced a few lines below, so the intent must carry HOUSE_STATE; a
        // state other than RENT_SALE, SALE or RENT gets no buttons, and saving then only asks for
        // a selection.
        houseState = (HouseState) getIntent().getSerializableExtra(Extras.HOUSE_STATE);
        houseId = getIntent().getStringExtra(Extras.STRING_KEY);


        ((TextView) findViewById(R.id.tvTopTitle)).setText("改房源状态");
        ((Button) findViewById(R.id.btnSubmit)).setText("保存");
        findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvCurrentStatusValue)).setText("当前状态：" + houseState.getValue());
        rgStatus = (RadioGroup) findViewById(R.id.rgStatus);
        // RENT_SALE offers five targets, while SALE and RENT each offer three, including the other
        // trade type, the matching outside-deal state and DATA.
        if (houseState == HouseState.RENT_SALE) {
            for (int i = 0; i < rent_sales.length; i++) {
                RadioButton rb = new RadioButton(HouseStatusEdit.this);
                rb.setText(HouseState.valueOf(rent_sales[i]).getValue());
                rb.setTextSize(14);
                rb.setTag(rent_sales[i]);
                rgStatus.addView(rb);
            }
        } else if (houseState == HouseState.SALE) {
            for (int i = 0; i < sales.length; i++) {
                RadioButton rb = new RadioButton(HouseStatusEdit.this);
                rb.setText(HouseState.valueOf(sales[i]).getValue());
                rb.setTag(sales[i]);
                rb.setTextSize(14);
                rgStatus.addView(rb);
            }
        } else if (houseState == HouseState.RENT) {
            for (int i = 0; i < rents.length; i++) {
                RadioButton rb = new RadioButton(HouseStatusEdit.this);
                rb.setText(HouseState.valueOf(rents[i]).getValue());
                rb.setTag(rents[i]);
                rb.setTextSize(14);
                rgStatus.addView(rb);
            }
        }
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                // The tag holds the enum name set when the button was built, so valueOf always
                // finds a matching constant.
                changedStatus = HouseState.valueOf(radioButton.getTag().toString());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Nothing is sent until a button has been checked, since changedStatus starts as null.
        if (changedStatus == null) {
            ToastHelper.ToastSht("请选择要更改的状态", this);
        } else {
            final String text = ((EditText) findViewById(R.id.etComplain)).getText().toString();
            // The reason may be empty; only text longer than 300 characters is rejected.
            if (!TextUtils.isEmpty(text) && text.length() > 300 ) {
                ToastHelper.ToastSht("申请理由不能大于300个字符", this);
            } else {
                ToastSht("正在提交...");
                StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.operate_uri, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        MyLogger.getLogger().i(response);

                        // The response is parsed into ReturnResult; on success an analytics event
                        // keyed on the original state is logged before the screen closes,
                        // otherwise the result shows its own prompt.
                        ReturnResult<HouseBean> result = ERPUtil.preParse(HouseStatusEdit.this, response, new TypeToken<ReturnResult<HouseBean>>() {
                        }.getType());
                        if (result.isSucceed()) {
                            UmengAnalysisUtil.onEvent(HouseStatusEdit.this, UmengAnalysisUtil.getEditHouseStatus(houseState.name()));
                            MyLogger.getLogger().i(response);
                            ToastSht("操作成功...");
                            finish();

                        } else {
                            result.showPromptAndSkip(HouseStatusEdit.this);
                        }
                    }
                }, null) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        RequestBean requestBean = new RequestBean();

                        requestBean.setSessionId(sessionId);
                        requestBean.setQueryType(CommonQueryType.OBJECT);
                        Map<String, Object> maps = new HashMap<String, Object>();
                        // The enum values go into the map directly, and RequestBean.toMap turns
                        // the map into request parameters.
                        maps.put("applyType", ApplicationTypeEnum.CHANGESTATE);
                        maps.put("applyChangeStatus", changedStatus);
                        maps.put("applyDesc",text);
                        maps.put("houseId",houseId);
                        requestBean.setParams(maps);
                        return requestBean.toMap();

                    }

                };

                // The request runs on the shared queue inherited from BaseActivity, and the
                // response listener handles the result.
                mQueue.add(request);


            }
        }

    }
}
