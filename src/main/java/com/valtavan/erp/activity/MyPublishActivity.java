package com.valtavan.erp.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.MyPubRecommendCooperateFragment;
import com.valtavan.erp.qenum.RecommendTypeEnum;

/**
 * 我发布的推荐：Extras.STRING_KEY 为标题，Extras.OBJECT_KEY 为推荐类型（MyPubRecommendCooperateFragment 的列表）
 */
public class MyPublishActivity extends TopBaseActivity {

    @Override
    public String getTopTitle() {
        return getIntent().getStringExtra(Extras.STRING_KEY);
    }

    @Override
    protected boolean hasContainFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        if (savedInstanceState == null) {
            RecommendTypeEnum type = (RecommendTypeEnum) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, MyPubRecommendCooperateFragment.newInstance(type)).commit();
        }
    }
}
