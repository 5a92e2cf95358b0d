/*
 * A ViewPager that shows a fixed list of page views and builds a matching row of tabs inside a
 * caller's LinearLayout. The tabs are either plain Buttons or inflated title layouts holding a
 * TextView. One of the two init methods must be called before use: it stores the pages, titles and
 * colours, adds one tab per page, highlights the first tab, then sets the adapter. Tab clicks jump
 * to a page without smooth scrolling. The page-change listener moves the highlight from oldIndex
 * to curIndex and reports the new index to a MyTabCallback. Swiping can be switched off, and a
 * single page can be replaced in place.
 */
package com.valtavan.port.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.MyLogger;

import java.util.List;

public class MyPageTab extends ViewPager {

	Activity mActivity;
	List<View> mListViews;
	List<String> mTitles;
	List<Integer> drawLefts;
	private LayoutInflater mInflater;
	
	private MyLogger mylogger = MyLogger.getLogger();

	/**
	 * oldIndex is the tab that is highlighted now, and curIndex the selected page. The listener
	 * makes them equal after each switch, while updateViewPagerItem briefly repoints curIndex to
	 * mark the page to rebuild.
	 */
	int oldIndex = 0;
	int curIndex = 0;
	//是否能滑动
	private boolean isCanScroll = true;
	/**
	 * -1 means no colour was given, and tab creation then falls back to the black colour-state
	 * list.
	 */
	private int textColor = -1;
	private int textColorSelected = -1;

	/**
	 * 自定义viewpager
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyPageTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    /**
     *
     * @param mainActivity  Activity
     * @param viewList  页面列表
     * @param titles   标题列表
     * @param ovalLayout   //指示器
     * @param ovalLayoutItemId //单个tab的id
     * @param focusedId //选中的tab
     * @param normalId //正常的tab
     * @param textColor //文字颜色
     * @param obj //切换tab时的回调
     */
	public void initTabView(Activity mainActivity, List<View> viewList,
			List<String> titles,LinearLayout ovalLayout, int ovalLayoutItemId,int focusedId, int normalId, int textColor,
			MyTabCallback obj) {
		// titles needs at least as many entries as viewList, because a tab is built for every page
		// and titles.get(i) is read for each.
		mActivity = mainActivity;
		mListViews = viewList;
		this.mTitles = titles;
		this.textColor = textColor;

		setTabTitleLayout(ovalLayout, ovalLayoutItemId, titles, focusedId, normalId, obj);
		setAdapter(new MyPagerAdapter());

	}
	
	public void initTabViewWithDrawLeft(Activity mainActivity, List<View> viewList,
			List<String> titles,List<Integer> drawLefts,LinearLayout ovalLayout, int ovalLayoutItemId,int focusedId, int normalId, int textColor, int textColorSelected, MyTabCallback obj) {
		mActivity = mainActivity;
		mListViews = viewList;
		this.mTitles = titles;
		this.drawLefts = drawLefts;
		this.textColor = textColor;
		this.textColorSelected = textColorSelected;
		// mInflater is assigned only here, so setTabTitleLayoutWithDrawLeft can only work after
		// this method.
		mInflater = LayoutInflater.from(mActivity);

		setTabTitleLayoutWithDrawLeft(ovalLayout, ovalLayoutItemId, titles,drawLefts, focusedId, normalId, obj);
		setAdapter(new MyPagerAdapter());

	}
    
	private void setTabTitleLayout(LinearLayout ovalLayout, final int ovalLayoutItemId,List<String> titles, final int focusedId, final int normalId, final MyTabCallback callback) {
		// In this variant the selected tab's text colour comes from R.color.titlebg, while
		// unselected tabs use textColor.
		final int focusColorId = mActivity.getResources().getColor(R.color.titlebg);
		if (ovalLayout != null) {

			LinearLayout.LayoutParams params = null;
			// All Buttons share ovalLayoutItemId. Lookups still find the right one because
			// findViewById is called on a single child, and a view matches its own id.
			for (int i = 0; i < mListViews.size(); i++) {
				final int index = i;

				Button view = new Button(mActivity);
				view.setId(ovalLayoutItemId);
				view.setText(titles.get(i));
				// getDimension returns pixels, and setTextSize(float) expects sp, hence the
				// conversion.
				float f = getContext().getResources().getDimension(R.dimen.common_textsize_large);
				view.setTextSize(DisplayUtil.px2sp(mActivity, f));

				if(textColor!= -1){
					view.setTextColor(this.textColor);
				}else{
					view.setTextColor(this.getResources().getColorStateList(R.color.black));
				}
				view.setBackgroundResource(normalId);

				// 给每个tab分配平均的空间
				params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

				//第一个，右边距为0
				if(i==0){
					// Each tab after the first gets a 1 dp left margin, so neighbouring tabs are
					// separated by a gap.
					params.rightMargin = 0;
				}else{
					params.leftMargin = DisplayUtil.dip2px(mActivity,1);
				}

				view.setLayoutParams(params);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurView(index);
					}
				});
				// 每个tab都加到外层的ovalLayout里
				ovalLayout.addView(view);
			}

			// 刚进来为首选中第一个
			Button first = ((Button) ovalLayout.getChildAt(0).findViewById(ovalLayoutItemId));
			first.setBackgroundResource(focusedId);
			first.setTextColor(focusColorId);

			// Only the tab at oldIndex is reset, so this listener relies on oldIndex naming the
			// tab highlighted last. The modulo keeps curIndex within 0 to size minus 1.
			setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int i) {
					// 取余数
					curIndex = (i % mListViews.size());
					// 通过getChildAt(index)取出对应的图标，并设置成对应的图标
					Button btnOld = ((Button) ovalLayout.getChildAt(oldIndex).findViewById(ovalLayoutItemId));
					Button btnNew = ((Button) ovalLayout.getChildAt(curIndex).findViewById(ovalLayoutItemId));
					btnOld.setBackgroundResource(normalId);
					btnOld.setTextColor(textColor);
					btnNew.setBackgroundResource(focusedId);
					btnNew.setTextColor(focusColorId);
					
					if (callback != null) {
						callback.handleTabEvent(curIndex);
					}
					// Recording the index lets the next page change un-highlight this tab.
					oldIndex = curIndex;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

				@SuppressWarnings("deprecation")
				public void onPageScrollStateChanged(int state) {
					// do nothing
				}

			});
		}
	}
	
	private void setTabTitleLayoutWithDrawLeft(LinearLayout ovalLayout, final int ovalLayoutItemId,List<String> titles, final List<Integer> drawLefts, final int focusedId, final int normalId, final MyTabCallback callback) {
		// The selected colour here is the caller's textColorSelected, not titlebg.
		final int focusColorId = this.textColorSelected;
		if (ovalLayout != null) {
		// Tabs are built only when drawLefts is non-empty. Otherwise an error is logged and
		// neither tabs nor a page listener are set up.
		if (drawLefts != null && drawLefts.size() > 0) {

			for (int i = 0; i < mListViews.size(); i++) {
				final int index = i;
				// The title goes on the tvTabTitle TextView, while the background, layout weight
				// and click handler go on the outer layout.
				LinearLayout tabLayout = (LinearLayout) mInflater.inflate(R.layout.mytab_title_top, null);
				TextView view = (TextView) tabLayout.findViewById(R.id.tvTabTitle);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
				params.weight = 1f;
				
					if(i==0){
						params.rightMargin = 0;
					}else{
						params.leftMargin = DisplayUtil.dip2px(mActivity,1);
					}
				
				tabLayout.setLayoutParams(params);
				tabLayout.setBackgroundResource(normalId);
				view.setText(titles.get(i));
				
				if(textColor!= -1){
					view.setTextColor(this.textColor);
				}else{
					view.setTextColor(this.getResources().getColorStateList(R.color.black));
				}
				
				tabLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurView(index);
					}
				});
				// 每加进一个tab都像是外层的ovalLayout里加一个linearlayout
				ovalLayout.addView(tabLayout);
			}

			// 刚进来为首选中第一个
			ovalLayout.getChildAt(0).setBackgroundResource(focusedId);
			TextView tv_first = ((TextView) ovalLayout.getChildAt(0).findViewById(R.id.tvTabTitle));
			tv_first.setTextColor(focusColorId);

			setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int i) {
					// 取余数
					curIndex = (i % mListViews.size());
					// 通过getChildAt(index)取出对应的图标，并设置成对应的图标
					ovalLayout.getChildAt(oldIndex).setBackgroundResource(normalId);
					ovalLayout.getChildAt(curIndex).setBackgroundResource(focusedId);
					TextView tvOld = ((TextView) ovalLayout.getChildAt(oldIndex).findViewById(R.id.tvTabTitle));
					TextView tvNew = ((TextView) ovalLayout.getChildAt(curIndex).findViewById(R.id.tvTabTitle));
					
					tvOld.setTextColor(textColor);
					tvNew.setTextColor(focusColorId);
					if (callback != null) {
						callback.handleTabEvent(curIndex);
					}
					oldIndex = curIndex;
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@SuppressWarnings("deprecation")
				public void onPageScrollStateChanged(int state) {
					// do nothing
				}

			});
		}else{
			mylogger.e("drawLefts is null ! ");
		}
		}
	}

	/**
	 * Ignores out-of-range positions. Passing false jumps straight to the page, and the page
	 * listener then moves the highlight.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= mListViews.size()) {
			return;
		}
		setCurrentItem(position, false);
	}

	public int getCurIndex() {
		return curIndex;
	}

	public interface MyTabCallback {
		public void handleTabEvent(int curIndex);
	}

	/**
	 * Serves the views in mListViews directly, tagging each with its position so that
	 * getItemPosition can recognise it.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the page view at child index 0 of the pager and returns the view itself as the key,
		 * which isViewFromObject compares by identity.
		 */
		public Object instantiateItem(View container, int position) {
			mListViews.get(position).setTag(position);
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		
		
		@Override
        public void destroyItem(View container, int position, Object object) {   
			View view = (View)object;   
			((ViewPager) container).removeView((View)object);   
        }   

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void finishUpdate(View container) {}

		public void restoreState(Parcelable state, ClassLoader loader) {}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		
		//加这个才能更新数据
		@Override
		public int getItemPosition(Object object) {
			View view = (View)object;
			return (curIndex == (Integer)view.getTag()) ? POSITION_NONE : POSITION_UNCHANGED;
		}
	}
	
	
	/**
	 * 设置翻页，true允许翻页，false不允许翻页
	 * @param isCanScroll
	 * 
	 */
	public void setScanScroll(boolean isCanScroll){
		this.isCanScroll = isCanScroll;
	}
	
	
	//不能翻页时不拦截、不处理触摸事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scrolling is off, both methods return false, so the pager neither intercepts its
		// pages' touches nor drags. setCurrentItem from tab clicks still changes pages.
		return isCanScroll?super.onInterceptTouchEvent(ev):false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll?super.onTouchEvent(ev):false;
	}
	

	/**
	 * 替换指定位置的ViewPagerItem
	 *	@param v:ViewPagerItem的view e.g.rentView
	 *	@param idx:ViewPagerItem的idx			
	 *  
	 */
	public void updateViewPagerItem(View v,int idx){
		if(idx<0||idx>=this.mListViews.size()){
			mylogger.e("illegal index is "+idx );
			return;
		}
		int shownIndex = this.curIndex;
		this .curIndex = idx;
		
		this.mListViews.remove(idx);
		this.mListViews.add(idx, v);
		
		this.getAdapter().notifyDataSetChanged();
		this.curIndex = shownIndex;
		
	}

}
