package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.BaseRecommendCooperateFragment;
import com.valtavan.erp.fragment.MyRecommendCooperateFragment;
import com.valtavan.erp.qenum.RecommendTypeEnum;

/**
 * 筍盘推荐（我的页面进入）：页签为筍盘推荐、有客求合作两个列表（BaseRecommendCooperateFragment，可按关键字搜索）
 * 和“我的”（MyRecommendCooperateFragment）；发布按钮进入 PublishSunHouseActivity。
 */
public class SunPanListActivity extends TopBaseActivity implements View.OnClickListener {

    private static final int TAB_MINE = 2;

    private TextView[] tabs;
    private Fragment[] fragments = new Fragment[3];
    private int current = -1;
    private EditText etKeyword;

    @Override
    public String getTopTitle() {
        return "筍盘推荐";
    }

    @Override
    protected boolean hasContainFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sun_pan_list);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_house), (TextView) findViewById(R.id.tv_tab_customer),
                (TextView) findViewById(R.id.tv_tab_mine)};
        tabs[0].setText(RecommendTypeEnum.HOUSE.getDesc());
        tabs[1].setText(RecommendTypeEnum.CUSTOMER.getDesc());
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("sun_pan_tab_" + i);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_house:
                showTab(0);
                break;
            case R.id.tv_tab_customer:
                showTab(1);
                break;
            case R.id.tv_tab_mine:
                showTab(TAB_MINE);
                break;
            case R.id.btn_search:
                String keyword = etKeyword.getText().toString().trim();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseRecommendCooperateFragment) {
                        ((BaseRecommendCooperateFragment) fragment).doSearch(current, keyword);
                    }
                }
                break;
            case R.id.btn_publish:
                Intent intent = new Intent(this, PublishSunHouseActivity.class);
                intent.putExtra(Extras.OBJECT_KEY, current == 1 ? RecommendTypeEnum.CUSTOMER : RecommendTypeEnum.HOUSE);
                startActivity(intent);
                break;
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragments[index] == null) {
            if (index == TAB_MINE) {
                fragments[index] = MyRecommendCooperateFragment.newInstance();
            } else {
                fragments[index] = BaseRecommendCooperateFragment.newInstance(index, RecommendTypeEnum.values()[index],
                        etKeyword.getText().toString().trim());
            }
            ft.add(R.id.fl_sun_pan, fragments[index], "sun_pan_tab_" + index);
        }
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            if (fragments[i] != null) {
                if (i == index) {
                    ft.show(fragments[i]);
                } else {
                    ft.hide(fragments[i]);
                }
            }
        }
        ft.commit();
        current = index;
        // 搜索只用于两个推荐列表
        findViewById(R.id.ll_search).setVisibility(index == TAB_MINE ? View.GONE : View.VISIBLE);
    }
}
