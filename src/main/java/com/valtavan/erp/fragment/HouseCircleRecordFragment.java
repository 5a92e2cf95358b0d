/*
 * Builds a tab strip over a ViewPager with one page per StructOperationFieldParentEnum constant,
 * in declaration order; each page is a HouseCircleRecordChildFragment filtered by that constant.
 * The pager adapter uses the child fragment manager, and onHiddenChanged relies on the adapter's
 * tag format to find the visible page and reload it when this fragment is shown again.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.PagerSlidingTabStrip;
import com.valtavan.erp.qenum.StructOperationFieldParentEnum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 房源圈的操作记录，按类型分页签显示
 */
public class HouseCircleRecordFragment extends AnalyticsFragment {
    private ViewPager mViewpager;
    private PagerSlidingTabStrip mTabStrip;

    public HouseCircleRecordFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 获取实例method
     *
     * @return Fragment
     */
    public static Fragment newInstance() {
        Fragment fragment = new HouseCircleRecordFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_circle_record, null);
        // The analytics event is sent every time the view is created, not once per fragment
        // instance.
        UmengAnalysisUtil.onEvent(getContext().getApplicationContext(), "QF_TimeLine_Operate");
        initView(view);

        return view;
    }

    /**
     * 当Fragment显示状态改变时调用此方法
     *
     * @param hidden true表示fragment隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // FragmentPagerAdapter 以 ViewPager 的 id 和页码生成子Fragment的tag
            String tag =  "android:switcher:" + R.id.viewpager + ":" + mViewpager.getCurrentItem();
            // findFragmentByTag returns null until the pager has created the current page, which
            // is why the null check follows. The cast holds because getTabView only creates
            // HouseCircleRecordChildFragment pages.
            HouseCircleRecordChildFragment fragment = (HouseCircleRecordChildFragment)getChildFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                fragment.loadData();
            }
        }
    }

    private void initView(View view) {
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pst_house_circle_record);
        ViewUtils.setTabStyle(mTabStrip);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);

        // The child fragment manager is used so that the pages are nested in this fragment and can
        // be found by the tag lookup in onHiddenChanged.
        FHouseCircleRecordAdapter adapter = new FHouseCircleRecordAdapter(getChildFragmentManager());
        mViewpager.setAdapter(adapter);
        mTabStrip.setViewPager(mViewpager);
    }


    class FHouseCircleRecordAdapter extends FragmentPagerAdapter {

        public FHouseCircleRecordAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position maps directly to the enum's ordinal: page 0 gets values()[0], and so on.
            // The pager calls this only for pages that are not already held by the fragment
            // manager.
            return getTabView(position, StructOperationFieldParentEnum.values()[position]);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            StructOperationFieldParentEnum[] qr = StructOperationFieldParentEnum.values();
            return qr[position].getDesc();
        }

        @Override
        public int getCount() {
            // The tab count, the titles and the per-page filters all come from the enum, so adding
            // a constant adds a tab.
            return StructOperationFieldParentEnum.values().length;
        }
    }


    public final Fragment getTabView(int position, StructOperationFieldParentEnum qr) {
        // A negative position yields no fragment. Any other position is passed through with its
        // enum value to the child's newInstance.
        if (position < 0) {
            return null;
        } else {
            Fragment childFragmentContract = HouseCircleRecordChildFragment.newInstance(position,qr);
            return childFragmentContract;
        }
    }
}
