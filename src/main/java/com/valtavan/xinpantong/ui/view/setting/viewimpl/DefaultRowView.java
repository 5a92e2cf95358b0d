package com.valtavan.xinpantong.ui.view.setting.viewimpl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.xinpantong.ui.view.setting.RowView;

/**
 * Row of icon, title, value text (the para's value) and an arrow at the right.
 */
public class DefaultRowView extends RowView {

	private TextView valueView;
	private String valueText;
	private String paraText;

	public DefaultRowView(Context context) {
		super(context);
	}

	@Override
	public void notifyDataChanged() {
		removeAllViews();
		applyRowStyle();
		if (iconResId != 0) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(iconResId);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(22), dp(22));
			lp.rightMargin = dp(10);
			addView(icon, lp);
		}
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		applyTitleStyle(titleView);
		addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		valueView = new TextView(getContext());
		valueView.setTextColor(Color.GRAY);
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		if (para != null && para.value != null
				&& (valueText == null || valueText.equals(paraText))) {
			paraText = String.valueOf(para.value);
			valueText = paraText;
		}
		valueView.setText(valueText);
		addView(valueView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		if (actionResId != 0) {
			ImageView arrow = new ImageView(getContext());
			arrow.setImageResource(actionResId);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.leftMargin = dp(8);
			addView(arrow, lp);
		}
	}

	/** Replaces the value text shown at the right. */
	public void changValue(String value) {
		valueText = value;
		if (valueView != null) {
			valueView.setText(value);
		}
	}
}
