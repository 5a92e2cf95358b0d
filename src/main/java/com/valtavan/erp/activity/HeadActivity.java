package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.port.util.PortImageLoader;

/**
 * 头像大图：显示 Extras.STRING_KEY 的头像地址，点击关闭
 */
public class HeadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head);
        ImageView ivHead = (ImageView) findViewById(R.id.iv_head);
        PortImageLoader.loadImage(getIntent().getStringExtra(Extras.STRING_KEY), ivHead, ImageOptionConstant.myExtendCodeHeadOption);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
