package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料（V4）：按人员id（Extras.STRING_KEY）取资料（query getPersonBaseInfo），显示姓名、城市、公司和电话
 */
public class PersonDataV4Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("个人资料");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String personId = getIntent().getStringExtra(Extras.STRING_KEY);
        new QFBaseVolleryRequset<WorkmateBean>(this, R.string.loading, ip + ERPUrls.query_uri) {
            @Override
            public Map<String, String> genParams() {
                Map<String, String> json = new HashMap<String, String>();
                json.put("id", personId);
                Map<String, String> params = new HashMap<String, String>();
                params.put("code", "getPersonBaseInfo");
                params.put("queryType", CommonQueryType.OBJECT.name());
                params.put("params", new Gson().toJson(json));
                return params;
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<WorkmateBean>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<WorkmateBean> data) {
                WorkmateBean bean = data.getData();
                if (bean != null) {
                    ((TextView) findViewById(R.id.tv_person_data_name)).setText(bean.getName());
                    ((TextView) findViewById(R.id.tv_person_data_authentication)).setText("已认证");
                    ((TextView) findViewById(R.id.tv_person_data_city)).setText(bean.getCity());
                    ((TextView) findViewById(R.id.tv_person_data_company)).setText(bean.getOrgName());
                    ((TextView) findViewById(R.id.tv_person_data_phone)).setText(bean.getCell());
                }
            }
        }.execute();
    }
}
