package com.valtavan.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.qfangjoin.R;

/**
 * 第一次使用时的引导页：停留几秒或点击按钮后记下已看过，回到欢迎页继续登录流程
 */
public class GuideActivity extends Activity {

    private Handler handler = new Handler();

    private Runnable enter = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            // WelcomeActivity shows this page while "is_show_guide6" is unset.
            getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("is_show_guide6", true).commit();
            startActivity(new Intent(GuideActivity.this, WelcomeActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(enter);
                enter.run();
            }
        });
        handler.postDelayed(enter, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(enter);
        super.onDestroy();
    }
}
