/*
 * Shows a paged screen of four fragments with a tab strip above them. onCreate inflates the
 * layout, initView finds the pager and the tab strip, and initData then gives the pager its
 * adapter before handing the pager to the strip. The adapter takes its page count and tab titles
 * from mTitles, and gets each page's fragment from FragmentFactory by position.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.widget.PagerSlidingTabStrip;
import com.valtavan.erp.fragment.FragmentFactory;

/**
 * @ClassName: TodayHouseReportActivity.java
 * @Description: 今日报表界面
 */
public class TodayHouseReportActivity extends BaseActivity {
	private ViewPager mPager;
	private PagerSlidingTabStrip mTabStrip;
	/**
	 * Tab titles. The array length sets the page count, and index i is the title of tab i, so
	 * pages exist at positions 0 to 3.
	 */
	private String[] mTitles = { "新增盘", "核查盘", "实勘盘", "主打盘" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_house_report);

		initView();

		initData();

	}

	private void initView() {
		((TextView) findViewById(R.id.tvTopTitle)).setText("今日盘源报告");
		mPager = (ViewPager) findViewById(R.id.main_pager);
		// Keeps one page on each side of the visible page alive.
		mPager.setOffscreenPageLimit(1);

		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.main_tabs);
		mTabStrip.setTabPaddingLeftRight(22);
	}

	private void initData() {
		mPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager()));

		mTabStrip.setViewPager(mPager);

	}

	/**
	 * FragmentStatePagerAdapter may destroy off-screen fragments and keep only their saved state,
	 * so getItem can be called again for a position it has already served.
	 */
	class MainFragmentPagerAdapter extends FragmentStatePagerAdapter {
		public MainFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The position alone picks the fragment, so position i must match mTitles[i].
			Fragment fragment = FragmentFactory.getFragment(position);
			return fragment;
		}

		@Override
		public int getCount() {
			return mTitles != null ? mTitles.length : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles != null ? mTitles[position] : super
					.getPageTitle(position);
		}

	}
}
