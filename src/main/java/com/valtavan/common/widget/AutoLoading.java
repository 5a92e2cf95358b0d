/*
 * Covers a target view with a loading layout, a failure layout and any added custom views, showing
 * one at a time by tag. The constructor picks a mode from the target's simple class name. For list
 * types it adds a RelativeLayout container to the target's parent and makes it the list's empty
 * view. For layout and recycler types it swaps the target in its parent for a ViewSwitcher that
 * holds the container at child 0 and the target at child 1. show makes only the matching tagged
 * view visible and, in switcher mode, flips to the container; hideAll hides every overlay and
 * flips back to the target.
 */
package com.valtavan.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class AutoLoading {

	/**
	 * Only holds the target view while it moves from its parent into the switcher.
	 */
	private class Clonner {

		private View mView;

		public Clonner(View view) {
			setmView(view);
		}

		public View getmView() {
			return mView;
		}

		public void setmView(View mView) {
			this.mView = mView;
		}
	}

	private ViewSwitcher mSwitcher;

	private RelativeLayout mContainer;

	private LayoutInflater mInflater;

	private Context mContext;

	private View mTargetView;

	/**
	 * show compares getTag().toString() with these tags, so a custom view given the same tag is
	 * shown together with the default view.
	 */
	private final String TAG_LOADING_CONTENT = "LOADING_CONTENT";

	private final String TAG_OTHER_EXCEPTION = "OTHER_EXCEPTION";

	private ArrayList<View> mCustomViews;

	/**
	 * Index 0 is the loading view and index 1 is the failure view; setEmptyData and the other
	 * failure setters read index 1 directly.
	 */
	private ArrayList<View> mDefaultViews;

	private View.OnClickListener mClickListener;

	/**
	 * Compared with the lowercased simple class name of the target, so a subclass with another
	 * name, such as MyListView, is not matched and the constructor throws.
	 */
	private final String[] mSupportedAbsListViews = { "listview", "gridview", "expandablelistview", "xlistview", "draglistview", "emptyclickxlistview" };

	private final String[] mSupportedViews = { "linearlayout", "relativelayout", "scrollview", "mypagetab","lrecyclerview","recyclerview","smartrefreshlayout"};

	/**
	 * @param context
	 * @param target target is view which will be auto loading
	 * @param loadingID layout shown while target is loading
	 */
	public AutoLoading(Context context, View target, int loadingID) {
		mContext = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		mInflater = ((Activity) mContext).getLayoutInflater();
		mTargetView = target;

		mContainer = new RelativeLayout(mContext);
		mCustomViews = new ArrayList<View>();
		mDefaultViews = new ArrayList<View>();

		// For a.b.XListView, the part after the last dot, lowercased, is "xlistview", which
		// selects the list mode.
		String type = mTargetView.getClass().getName().substring(mTargetView.getClass().getName().lastIndexOf('.') + 1).toLowerCase(Locale.getDefault());
		View  loadingContent = mInflater.inflate(loadingID, null, false);

		if (Arrays.asList(mSupportedAbsListViews).contains(type)) {
			initializeAbsListView(loadingContent);
		} else if (Arrays.asList(mSupportedViews).contains(type)) {
			initializeViewContainer(loadingContent);
		} else {
			throw new IllegalArgumentException("TargetView type is not supported !");
		}
	}

	public AutoLoading(Context context, View target) {
		this(context, target, R.layout.loading_material_design_progressbar);
	}

	/**
	 * @param isShow whether the failure view shows its button, as in setEmptyData
	 */
	public AutoLoading(Context context, View target, boolean isShow) {
		this(context, target);
		// Relies on setDefaultViews having put the failure view at index 1; the button is toggled
		// only if that layout contains one.
		View btn = mDefaultViews.get(1).findViewById(R.id.exception_button);
		if (btn != null) {
			btn.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 加载AbsListView类型控件的loading动画
	 * @param loadingContent
	 */
	private void initializeAbsListView(View loadingContent) {
		setDefaultViews(loadingContent);

		((AbsListView) mTargetView).setVisibility(View.GONE);
		// The target must already have a parent. The container is added as the parent's last child
		// and, as the list's empty view, is shown only while the adapter is empty. mSwitcher stays
		// null in this mode.
		ViewGroup parent = (ViewGroup) ((AbsListView) mTargetView).getParent();
		if (mContainer != null) {
			parent.addView(mContainer);
			((AbsListView) mTargetView).setEmptyView(mContainer);
		} else {
			throw new IllegalArgumentException("mContainer is null !");
		}
	}

	private void initializeViewContainer(View loadingContent) {
		setDefaultViews(loadingContent);

		mSwitcher = new ViewSwitcher(mContext);
		// The switcher takes the target's layout params so that it fills the same slot in the
		// parent.
		ViewGroup.LayoutParams lp = mTargetView.getLayoutParams();
		mSwitcher.setLayoutParams(lp);

		ViewGroup parent = (ViewGroup) mTargetView.getParent();

		int index = 0;
		Clonner target = new Clonner(mTargetView);

		// The old position is kept so the switcher goes back in at the same index; with no parent,
		// the switcher becomes the Activity's whole content view.
		if (parent != null) {
			index = parent.indexOfChild(mTargetView);
			parent.removeView(mTargetView);
		}
		mSwitcher.addView(mContainer, 0);
		mSwitcher.addView(target.getmView(), 1);
		// Child 1 is the target, so the target stays in view until a show call.
		mSwitcher.setDisplayedChild(1);

		if (parent != null) {
			parent.addView(mSwitcher, index);
		} else {
			((Activity) mContext).setContentView(mSwitcher);
		}
	}

	private void setDefaultViews(View mLayoutLoadingContent) {
		mLayoutLoadingContent.setTag(TAG_LOADING_CONTENT);

		// Built before any setClickListener call, so its button starts with a null listener until
		// setClickListener wires it.
		View mLayoutOther = initView(R.layout.loading_failure, TAG_OTHER_EXCEPTION, R.drawable.im_no_data, mContext.getString(R.string.common_error));


		mDefaultViews.add(0, mLayoutLoadingContent);
		mDefaultViews.add(1, mLayoutOther);

		mLayoutLoadingContent.setVisibility(View.GONE);
		mLayoutOther.setVisibility(View.GONE);

		// Every overlay fills the container and is centered in it; the same params object is used
		// for the container and for both children.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);


		mContainer.setLayoutParams(params);
		mContainer.addView(mLayoutLoadingContent, params);
		mContainer.addView(mLayoutOther, params);
	}

	public void showLoadingLayout() {
		show(TAG_LOADING_CONTENT);
	}

	public void showExceptionLayout() {
		show(TAG_OTHER_EXCEPTION);
	}

	public void showCustomView(String tag) {
		show(tag);
	}

	/**
	 * Hides every overlay and, in switcher mode, brings the target back. In list mode the
	 * container's own visibility is left to the list's empty-view handling.
	 */
	public void hideAll() {
		ArrayList<View> tmp = new ArrayList<View>(mDefaultViews);
		tmp.addAll(mCustomViews);

		for (View view : tmp) {
			view.setVisibility(View.GONE);
		}
		if (mSwitcher != null) {
			mSwitcher.setDisplayedChild(1);
		}
	}

	/**
	 * Searches only views added by addCustomView; the first tag match wins, and null is returned
	 * when none matches.
	 */
	public View findCustomViewByTag(String tag) {
		ArrayList<View> tmp = new ArrayList<View>(mCustomViews);
		View ret = null;
		for (int i = 0, len = tmp.size(); i < len; i++) {
			View view = tmp.get(i);
			if (view.getTag() != null && view.getTag().toString().equals(tag)) {
				ret = view;
				break;
			}

		}
		return ret;
	}

	/**
	 * Every view whose tag equals tag is shown and all others are hidden. An unknown tag hides
	 * them all but still flips the switcher to the container.
	 */
	private void show(String tag) {

		ArrayList<View> tmp = new ArrayList<View>(mDefaultViews);
		tmp.addAll(mCustomViews);

		for (View view : tmp) {
			if (view.getTag() != null && view.getTag().toString().equals(tag)) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}

		if (mSwitcher != null) {
			if (mSwitcher.getDisplayedChild() != 0) {
				mSwitcher.setDisplayedChild(0);
			}
		}


	}

	/**
	 * The layout must contain exception_icon and exception_message, which are set without a null
	 * check; exception_button is optional.
	 */
	private View initView(int layoutId, String tag, int drawId, String description) {
		View view = mInflater.inflate(layoutId, null, false);
		view.setTag(tag);
		view.setVisibility(View.GONE);
		ImageView mExceptionIcon = (ImageView) view.findViewById(R.id.exception_icon);
		mExceptionIcon.setImageResource(drawId);

		TextView mExceptionMessage = (TextView) view.findViewById(R.id.exception_message);
		mExceptionMessage.setText(description);
		// 检查view中是否包含 exception_button，如果包含就设置点击事件
		View mExceptionButton = view.findViewById(R.id.exception_button);
		if (null != mExceptionButton) {
			mExceptionButton.setOnClickListener(mClickListener);
		}
		return view;
	}

	/**
	 * 设置空数据显示内容
	 * @param msg     显示的文字
	 * @param resId   显示对应的图片
	 */
	public void setEmptyData(String msg, int resId,boolean isShow) {
		((TextView) mDefaultViews.get(1).findViewById(R.id.exception_message)).setText(msg);
		((ImageView) mDefaultViews.get(1).findViewById(R.id.exception_icon)).setImageResource(resId);
		// Expects the failure layout to contain a Button with id exception_button, since the cast
		// and the visibility call run without a null check.
		Button btn = (Button) mDefaultViews.get(1).findViewById(R.id.exception_button);
		if(isShow){
			btn.setVisibility(View.VISIBLE);
		}else{
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置空数据显示内容
	 * @param msg1     显示的文字1
	 * @param msg2     显示的文字2
	 * @param resId   显示对应的图片
	 * @param isShow  是否显示按钮图标
	 */
	public void setEmptyDataAndDes(String msg1,String msg2, int resId,boolean isShow) {
		((TextView) mDefaultViews.get(1).findViewById(R.id.exception_message)).setText(msg1);
		((TextView) mDefaultViews.get(1).findViewById(R.id.exception_message)).setTextColor(mContext.getResources().getColor(R.color.color_3A));
		((TextView) mDefaultViews.get(1).findViewById(R.id.exception_message_des)).setVisibility(View.VISIBLE);
		((TextView) mDefaultViews.get(1).findViewById(R.id.exception_message_des)).setText(msg2);
		((ImageView) mDefaultViews.get(1).findViewById(R.id.exception_icon)).setImageResource(resId);
		// The darker text color and the visible second line remain after this call; setEmptyData
		// changes neither of them.
		Button btn = (Button) mDefaultViews.get(1).findViewById(R.id.exception_button);
		if(isShow){
			btn.setVisibility(View.VISIBLE);
		}else{
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置button的文字内容
	 * @param text
	 */
	public void setExceptionButtonText(String text) {
		// Changes only the failure view's button text, and a layout without the button is left as
		// it is.
		Button button = (Button) mDefaultViews.get(1).findViewById(R.id.exception_button);
		if (button != null) {
			button.setText(text);
		}
	}

	/**
	 * The listener is stored for later initView calls and is set at once on any exception_button
	 * in both default views.
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		mClickListener = clickListener;

		for (View view : mDefaultViews) {
			View mExceptionButton = view.findViewById(R.id.exception_button);
			if (mExceptionButton != null) {
				mExceptionButton.setOnClickListener(mClickListener);
			}
		}
	}

	/**
	 * The view is hidden and centered full-size in the container like the default views, and
	 * showCustomView with the same tag displays it. Two views added with one tag are shown
	 * together.
	 */
	public void addCustomView(View view, String tag) {
		view.setTag(tag);
		view.setVisibility(View.GONE);
		mCustomViews.add(view);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mContainer.addView(view, params);
	}

}
