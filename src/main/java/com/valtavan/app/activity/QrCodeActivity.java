package com.valtavan.app.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.QRCode;

/**
 * 二维码页：显示登录经纪人的名片二维码（扫码即可拨打其手机）
 */
public class QrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("我的二维码");
        String name = loginData != null ? loginData.name : "";
        String cell = loginData != null ? loginData.cell : "";
        ((TextView) findViewById(R.id.tv_name)).setText(name + " " + cell);
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(QRCode.createQRCodeWithLogo("tel:" + cell, 500,
                BitmapFactory.decodeResource(getResources(), R.drawable.my_extend_code_logo)));
    }
}
