/*
 * Builds a four-tab pager whose tabs, tagged pending, haslook, hasdeal and hasoverdue, each host
 * one list fragment. initTab is given the pager adapter and TabHost. Every tab gets the hosting
 * activity's intent extras as its arguments, and its indicator is an inflated view whose text is
 * taken from tabtitles by index.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.kfragment.KFragmentBase;
import com.valtavan.xinpantong.kfragment.KFragmentTabsPager;
import com.valtavan.xinpantong.ui.fragment.main.fenxiao.HasDealFragment;
import com.valtavan.xinpantong.ui.fragment.main.fenxiao.HasExpireFragment;
import com.valtavan.xinpantong.ui.fragment.main.fenxiao.HasLookFragment;
import com.valtavan.xinpantong.ui.fragment.main.fenxiao.PendingFragment;
import com.valtavan.xinpantong.util.ViewUtility;

/**
 * 分销tab 页面
 */
public class FenXiaoFragmentTab extends KFragmentTabsPager {

    @Override
    protected void initTab(KFragmentTabsPager.TabsPagerAdapter mTabsAdapter, TabHost mTabHost) {
        // One extras bundle is shared by all four fragments, so each tab sees whatever the
        // launching Intent carried.
        Bundle bundle = getActivity().getIntent().getExtras();
        mTabsAdapter.addTab(mTabHost.newTabSpec("pending").setIndicator(getTabItemView(0)), PendingFragment.class, bundle);
        mTabsAdapter.addTab(mTabHost.newTabSpec("haslook").setIndicator(getTabItemView(1)), HasLookFragment.class, bundle);
        mTabsAdapter.addTab(mTabHost.newTabSpec("hasdeal").setIndicator(getTabItemView(2)), HasDealFragment.class, bundle);
        mTabsAdapter.addTab(mTabHost.newTabSpec("hasoverdue").setIndicator(getTabItemView(3)), HasExpireFragment.class, bundle);
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        // A limit equal to the tab count, 4, keeps every tab's fragment alive while another tab is
        // shown.
        getViewPager().setOffscreenPageLimit(tabtitles.length);
    }


    /**
     * Order must match indexes 0 to 3 used in initTab. As an instance field it is already set when
     * initTab runs, even though it is declared after it.
     */
    private final String[] tabtitles = new String[]{"待处理", "已带看", "已成交", "已过期"};

    @SuppressLint("InflateParams")
    private View getTabItemView(int i) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.xpt_item_fenxiao_tab, null);
        TextView tv = (TextView) ViewUtility.findViewById(v, R.id.item_tab_title);
        tv.setText(tabtitles[i]);
        return v;
    }

    @Override
    public KFragmentBase.TabConfig getTabConfig() {
        KFragmentBase.TabConfig tabConfig = new KFragmentBase.TabConfig();
        tabConfig.setGravity(Gravity.CENTER_HORIZONTAL);
        return tabConfig;
    }

}
