package com.valtavan.erp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.HouseLeadHistoryFragment;
import com.valtavan.port.model.ModelWrapper;

/**
 * 房源的带看记录：房源 id（Extras.STRING_KEY）、是否售房（Extras.BOOLEAN_KEY）与带看次数
 * （Extras.OBJECT_KEY，ModelWrapper.LeadCount）交给 HouseLeadHistoryFragment 显示。
 */
public class HouseLeadHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_lead_history);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("带看记录");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,
                    HouseLeadHistoryFragment.newInstance(getIntent().getStringExtra(Extras.STRING_KEY),
                            getIntent().getBooleanExtra(Extras.BOOLEAN_KEY, true),
                            (ModelWrapper.LeadCount) getIntent().getSerializableExtra(Extras.OBJECT_KEY))).commit();
        }
    }
}
