package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.GetLocationHelper;
import com.valtavan.app.react.RNEventListener;

/**
 * 考勤打卡选择门店位置 (RN 页面 ATTENDCARD_MAP, 可带考勤范围 "range" 米): 定位当前位置, 确定后把位置发回
 * RN 页面 (callbackAttendCardaddShopLocation).
 */
public class QFLoactionActivity extends BaseActivity implements View.OnClickListener {

    private GetLocationHelper locationHelper;
    private TextView tvAddress;
    private String address;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qf_location);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("门店位置");
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        if (getIntent().hasExtra("range")) {
            ((TextView) findViewById(R.id.tv_range)).setText("考勤范围: " + getIntent().getDoubleExtra("range", 0) + "米");
        }
        locationHelper = new GetLocationHelper(this, new GetLocationHelper.LocationListener() {
            @Override
            public void onGetLocation(String lat, String lng, String addr) {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
                address = addr;
                tvAddress.setText(addr);
            }
        });
        locationHelper.initLocationClient();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit:
                if (TextUtils.isEmpty(address)) {
                    ToastSht("正在定位, 请稍候");
                } else {
                    RNEventListener.setLocateSuccess(address, address, latitude, longitude);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        locationHelper.stopLocation();
        super.onDestroy();
    }
}
