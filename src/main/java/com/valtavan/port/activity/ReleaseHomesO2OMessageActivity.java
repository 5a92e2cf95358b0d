package com.valtavan.port.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.FabuHouseFinish;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.model.RoomDetail;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * O2O发布房源：填写标题和描述后把ERP房源 (houseId) 发布到端口；编辑时带入已发布房源的标题和描述
 */
public class ReleaseHomesO2OMessageActivity extends TopBaseActivity {

    private String bizType;
    private String houseId;
    private String roomId;
    private EditText etTitle;
    private EditText etDescription;

    @Override
    public String getTopTitle() {
        return "发布房源";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_o2o_message);
        bizType = getIntent().getStringExtra("bizType");
        if (TextUtils.isEmpty(bizType)) {
            bizType = "SALE";
        }
        houseId = getIntent().getStringExtra("houseId");
        roomId = getIntent().getStringExtra("roomId");
        int bedRoom = getIntent().getIntExtra("bedRoom", 0);
        int livingRoom = getIntent().getIntExtra("livingRoom", 0);
        boolean isApartment = getIntent().getBooleanExtra(Extras.STRING_KEY1, true);
        ((TextView) findViewById(R.id.tvHouseInfo)).setText(isApartment ? bedRoom + "室" + livingRoom + "厅" : "写字楼");

        etTitle = (EditText) findViewById(R.id.inputFangyuanTitle);
        etDescription = (EditText) findViewById(R.id.inputDescription);
        RoomDetail roomDetail = (RoomDetail) getIntent().getSerializableExtra("roomDetail");
        if (getIntent().getBooleanExtra("Edit", false) && roomDetail != null) {
            etTitle.setText(roomDetail.roomTitle);
            etDescription.setText(roomDetail.roomDescription);
        }
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setText("发布");
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastHelper.ToastSht("标题不能为空!", getApplicationContext());
            return;
        }
        showRequestDialog("正在提交,请稍候");
        new QFBaseVolleryRequset<String>(this, -1, portIp + PortUrls.insert_house + "/" + bizType.toUpperCase()) {

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("bizType", bizType.toUpperCase());
                params.put("id", houseId);
                if (!TextUtils.isEmpty(roomId)) {
                    params.put("roomId", roomId);
                }
                params.put("title", title);
                params.put("description", etDescription.getText().toString().trim());
                return params;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("appsessionid", sessionId);
                }
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
                canceRequestDialog();
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> data) {
                canceRequestDialog();
                ToastHelper.ToastSht(data.getDesc(), getApplicationContext());
                if (data.isSucceed()) {
                    EventBus.getDefault().post(new FabuHouseFinish());
                    finish();
                }
            }
        }.execute();
    }
}
