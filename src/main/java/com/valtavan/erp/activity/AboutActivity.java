package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.Utils;

/**
 * 关于：应用名称与版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("关于");
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + Utils.getLocalVersion(this));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.goBack(AboutActivity.this);
            }
        });
    }
}
