package com.valtavan.xinpantong.kfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏加可左右滑动页面的 Fragment: 点标签切换页面, 滑动页面时选中对应标签.
 * 子类在 initTab 中用 TabsPagerAdapter.addTab 添加标签和页面.
 */
public abstract class KFragmentTabsPager extends KFragmentBase {

	private TabHost mTabHost;
	private ViewPager mViewPager;
	private TabsPagerAdapter mTabsAdapter;
	/** 页面的 Fragment 记着这个容器 id: 标签的视图重建时沿用 */
	private int mPagerId = View.generateViewId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		mTabHost = new TabHost(context, null);
		mTabHost.setId(android.R.id.tabhost);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		TabWidget tabWidget = new TabWidget(context);
		tabWidget.setId(android.R.id.tabs);
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tabParams.gravity = getTabConfig().getGravity();
		root.addView(tabWidget, tabParams);

		FrameLayout tabContent = new FrameLayout(context);
		tabContent.setId(android.R.id.tabcontent);
		root.addView(tabContent, new LinearLayout.LayoutParams(0, 0));

		mViewPager = new ViewPager(context);
		if (savedInstanceState != null) {
			mPagerId = savedInstanceState.getInt("pagerId", mPagerId);
		}
		mViewPager.setId(mPagerId);
		root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		mTabHost.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mTabHost.setup();

		mTabsAdapter = new TabsPagerAdapter(context, getChildFragmentManager(), mTabHost, mViewPager);
		initTab(mTabsAdapter, mTabHost);
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		return mTabHost;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pagerId", mPagerId);
		if (mTabHost != null) {
			outState.putString("tab", mTabHost.getCurrentTabTag());
		}
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/**
	 * 添加标签和对应的页面
	 */
	protected abstract void initTab(TabsPagerAdapter mTabsAdapter, TabHost mTabHost);

	/**
	 * 标签与 ViewPager 页面一一对应的适配器
	 */
	public static class TabsPagerAdapter extends FragmentPagerAdapter
			implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

		private final Context mContext;
		private final TabHost mTabHost;
		private final ViewPager mViewPager;
		private final List<TabInfo> mTabs = new ArrayList<TabInfo>();

		static final class TabInfo {
			private final Class<?> clss;
			private final Bundle args;

			TabInfo(Class<?> clss, Bundle args) {
				this.clss = clss;
				this.args = args;
			}
		}

		/**
		 * 标签的内容为空视图, 页面由 ViewPager 显示
		 */
		static class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		public TabsPagerAdapter(Context context, FragmentManager fragmentManager, TabHost tabHost, ViewPager pager) {
			super(fragmentManager);
			mContext = context;
			mTabHost = tabHost;
			mViewPager = pager;
			mTabHost.setOnTabChangedListener(this);
			mViewPager.setAdapter(this);
			mViewPager.addOnPageChangeListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mContext));
			mTabs.add(new TabInfo(clss, args));
			mTabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = mTabs.get(position);
			return Fragment.instantiate(mContext, info.clss.getName(), info.args);
		}

		@Override
		public void onTabChanged(String tabId) {
			mViewPager.setCurrentItem(mTabHost.getCurrentTab());
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// 选中标签时不让 TabWidget 抢走焦点
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			mTabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
