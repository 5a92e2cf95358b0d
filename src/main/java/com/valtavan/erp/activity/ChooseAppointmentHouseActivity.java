package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.widget.PagerSlidingTabStrip;
import com.valtavan.erp.fragment.AppointmentPKHouseFragment;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.model.ModelWrapper;

import java.util.ArrayList;

/**
 * 选择带看房源：二手房（售）与租房两个页签的 AppointmentPKHouseFragment，勾选的房源记在
 * AppointmentObserable 里；确定后返回 RESULT_OK，由打开者读取。
 */
public class ChooseAppointmentHouseActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TITLES = {"二手房", "租房"};
    private static final HouseState[] STATES = {HouseState.SALE, HouseState.RENT};

    /** 手动输入的新房（本页不提供输入，始终为空）。 */
    private final ArrayList<ModelWrapper.XFInputItem> inputHouseList = new ArrayList<ModelWrapper.XFInputItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_appointment_house);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("选择房源");
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setText("确定");
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_house);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return AppointmentPKHouseFragment.newInstance(STATES[position], position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.pst_house)).setViewPager(pager);
    }

    public ArrayList<ModelWrapper.XFInputItem> getInputHouseList() {
        return inputHouseList;
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
