package com.valtavan.xinpantong.ui.view.setting;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.xinpantong.ui.view.setting.util.DisplayOptions;
import com.valtavan.xinpantong.ui.view.setting.util.Para;

/**
 * One row of a GroupView. Rows are made by GroupView.addRowViewItem through their (Context)
 * constructor; notifyDataChanged builds the row's views when the setting view is committed.
 */
public abstract class RowView extends LinearLayout {

	protected int itemId;
	protected String title;
	protected int iconResId;
	protected int actionResId;
	protected Para<?> para;
	protected DisplayOptions options;

	public RowView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/** The id given to addRowViewItem. */
	public int getItemId() {
		return itemId;
	}

	void setData(int itemId, String title, int iconResId, int actionResId, Para<?> para) {
		this.itemId = itemId;
		this.title = title;
		this.iconResId = iconResId;
		this.actionResId = actionResId;
		this.para = para;
	}

	void setDisplayOptions(DisplayOptions options) {
		this.options = options;
	}

	/**
	 * Called on a tap, before the group's listener hears of it. Rows that change their value on a
	 * tap (a check box) do it here.
	 */
	protected void onRowClick() {
	}

	/** (Re)builds the row's views from its data and the display options. */
	public abstract void notifyDataChanged();

	protected int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** Row height, left padding and background from the options. */
	protected void applyRowStyle() {
		setMinimumHeight(dp(48));
		int left = options != null ? dp(options.rowleftpadding) : dp(10);
		setPadding(left, dp(8), dp(10), dp(8));
		if (options != null && options.normalBackgroundColorId != 0) {
			setBackgroundColor(getResources().getColor(options.normalBackgroundColorId));
		}
	}

	/** Title colour and size from the options. */
	protected void applyTitleStyle(TextView titleView) {
		if (options != null && options.rowTitleColorId != 0) {
			titleView.setTextColor(getResources().getColor(options.rowTitleColorId));
		}
		if (options != null && options.rowTitleSizePx > 0) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, options.rowTitleSizePx);
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}
	}
}
