package com.valtavan.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;

/**
 * 小麦了解：我的页的产品介绍页（ERP用户可见）
 */
public class SmartIdeasActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_ideas);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("小麦了解");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
