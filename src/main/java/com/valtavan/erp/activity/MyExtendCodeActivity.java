package com.valtavan.erp.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.QRCode;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.model.MiscroShopModel;
import com.valtavan.erp.util.MiscroShopUtil;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.port.util.PortImageLoader;

/**
 * 我的推广码：经纪人头像、姓名、机构、手机和微店二维码（extras headUrl、agentName、orgName），
 * 可保存为图片或分享到微信、朋友圈、QQ（MyExtendCodeView）
 */
public class MyExtendCodeActivity extends BaseActivity implements View.OnClickListener {

    private MyExtendCodeView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_extend_code);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("我的推广码");
        String headUrl = getIntent().getStringExtra("headUrl");
        String agentName = getIntent().getStringExtra("agentName");
        String orgName = getIntent().getStringExtra("orgName");
        String cell = loginData != null ? loginData.cell : "";

        MiscroShopModel shop = new MiscroShopModel();
        shop.city = loginData != null ? loginData.city : "";
        shop.cell = cell;
        String url = MiscroShopUtil.genUrl(shop, MiscroShopUtil.MiscroType.MiscroShop);

        ((TextView) findViewById(R.id.tv_name)).setText(agentName);
        ((TextView) findViewById(R.id.tv_branch)).setText(orgName);
        ((TextView) findViewById(R.id.tv_cell)).setText(cell);
        PortImageLoader.loadImage(headUrl, (ImageView) findViewById(R.id.iv_head), ImageOptionConstant.myExtendCodeHeadOption);
        ((ImageView) findViewById(R.id.iv_extend_code)).setImageBitmap(QRCode.createQRCodeWithLogo(url, 500,
                BitmapFactory.decodeResource(getResources(), R.drawable.my_extend_code_logo)));

        String picPath = FileAccessor.PICTURE_DIR + "/extend_code_" + cell + ".jpg";
        codeView = new MyExtendCodeView(this, FileAccessor.PICTURE_DIR, picPath, headUrl, agentName, orgName, cell, url);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.btn_weixin).setOnClickListener(this);
        findViewById(R.id.btn_weixin_circle).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
            return;
        }
        showRequestDialog("正在生成图片...");
        if (id == R.id.btn_save) {
            UmengAnalysisUtil.onEvent(this, UmengAnalysisUtil.QF_My_SaveShareQRCode);
            codeView.alreadyToGenerateAndShare();
        } else {
            UmengAnalysisUtil.onEvent(this, UmengAnalysisUtil.QF_My_ShareQRCode);
            codeView.alreadyToGenerateAndShare(id == R.id.btn_qq ? "QQ" : id == R.id.btn_weixin ? "WEIXIN" : "CIRCLE");
        }
    }
}
