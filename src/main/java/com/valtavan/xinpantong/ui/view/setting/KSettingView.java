package com.valtavan.xinpantong.ui.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavan.xinpantong.ui.view.setting.util.DisplayOptions;

/**
 * Settings list made of groups of rows: set the DisplayOptions, add groups and their rows, then
 * commit() to build them.
 */
public class KSettingView extends LinearLayout {

	private DisplayOptions displayOptions;

	public KSettingView(Context context) {
		this(context, null);
	}

	public KSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setDisplayOptions(DisplayOptions displayOptions) {
		this.displayOptions = displayOptions;
	}

	public GroupView addGroupViewItem() {
		return addGroupViewItem(0);
	}

	/** Adds a group below the present ones, with a gap above it. */
	public GroupView addGroupViewItem(int groupId) {
		GroupView groupView = new GroupView(getContext(), groupId);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		addView(groupView, lp);
		return groupView;
	}

	/** Builds all groups and rows with the display options. */
	public void commit() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof GroupView) {
				((GroupView) child).commit(displayOptions);
			}
		}
	}
}
