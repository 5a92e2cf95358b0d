package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.ui.activityutils.IntentUtils;

/**
 * 放一个 Fragment 的通用页面 (IntentUtils): extra FNAME 是 Fragment 的完整类名, FTAG 是标题; Fragment 的参数是
 * intent 的全部 extras.
 */
public class Xpt_CommonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_xpt_base_layout);
        setTitleName(getIntent().getStringExtra(IntentUtils.FTAG));
        setShowBack();
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(IntentUtils.FNAME),
                    getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }
}
