package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.erp.fragment.ExceedReportFragment;

/**
 * 交易报表（我的页面进入）：逾期未回款的成交报告列表，点击进入报告详情
 */
public class TradeReportActivity extends TopBaseActivity {

    @Override
    public String getTopTitle() {
        return "交易报表";
    }

    @Override
    protected boolean hasContainFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_report);
        if (savedInstanceState == null) {
            Fragment fragment = ExceedReportFragment.newInstance();
            // 页面直接显示，不在 ViewPager 中，可见即加载
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_trade_report, fragment).commit();
        }
    }
}
