package com.valtavan.xinpantong.ui.view.setting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavan.xinpantong.ui.view.setting.util.DisplayOptions;
import com.valtavan.xinpantong.ui.view.setting.util.Listener;
import com.valtavan.xinpantong.ui.view.setting.util.Para;

/**
 * A block of rows inside a KSettingView. Taps on a row go to the OnGroupViewItemClickListener
 * with this group and the row.
 */
public class GroupView extends LinearLayout {

	private final int groupId;
	private Listener.OnGroupViewItemClickListener onItemClickListener;

	public GroupView(Context context, int groupId) {
		super(context);
		this.groupId = groupId;
		setOrientation(VERTICAL);
	}

	public int getGroupId() {
		return groupId;
	}

	public GroupView setOnItemClickListener(Listener.OnGroupViewItemClickListener listener) {
		this.onItemClickListener = listener;
		return this;
	}

	public <T extends RowView> T addRowViewItem(Class<T> rowClass, int itemId, String title, int actionResId) {
		return addRowViewItem(rowClass, itemId, title, 0, actionResId, null);
	}

	public <T extends RowView> T addRowViewItem(Class<T> rowClass, int itemId, String title, int actionResId,
			Para<?> para) {
		return addRowViewItem(rowClass, itemId, title, 0, actionResId, para);
	}

	/**
	 * Adds a row of the given class.
	 *
	 * @param iconResId   icon at the left, 0 for none
	 * @param actionResId icon at the right (arrow, check box drawable), 0 for none
	 * @param para        value shown by the row, may be null
	 */
	public <T extends RowView> T addRowViewItem(Class<T> rowClass, int itemId, String title, int iconResId,
			int actionResId, Para<?> para) {
		final T row;
		try {
			row = rowClass.getConstructor(Context.class).newInstance(getContext());
		} catch (Exception e) {
			throw new IllegalArgumentException("row class needs a public (Context) constructor: " + rowClass, e);
		}
		row.setData(itemId, title, iconResId, actionResId, para);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				row.onRowClick();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(GroupView.this, row);
				}
			}
		});
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	/** Applies the options to the group and builds all its rows. */
	void commit(DisplayOptions options) {
		if (options != null) {
			if (options.dividerResId != 0) {
				setDividerDrawable(getResources().getDrawable(options.dividerResId));
				setShowDividers(options.showDividers);
			} else {
				setShowDividers(SHOW_DIVIDER_NONE);
			}
			if (options.out_circle_Size > 0 || options.normalBackgroundColorId != 0) {
				GradientDrawable bg = new GradientDrawable();
				if (options.normalBackgroundColorId != 0) {
					bg.setColor(getResources().getColor(options.normalBackgroundColorId));
				}
				if (options.out_circle_Size > 0 && options.normalLineColorId != 0) {
					bg.setStroke(options.out_circle_Size, getResources().getColor(options.normalLineColorId));
				}
				setBackgroundDrawable(bg);
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof RowView) {
				((RowView) child).setDisplayOptions(options);
				((RowView) child).notifyDataChanged();
			}
		}
	}
}
