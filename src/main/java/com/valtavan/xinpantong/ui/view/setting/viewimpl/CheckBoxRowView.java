package com.valtavan.xinpantong.ui.view.setting.viewimpl;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.xinpantong.ui.view.setting.RowView;
import com.valtavan.xinpantong.ui.view.setting.util.Para;
import com.valtavan.xinpantong.ui.view.setting.util.SettingsUtil;

/**
 * Row with a check box bound to a Para&lt;Boolean&gt;: a tap flips the value and saves it before
 * the group's listener is told. The action drawable, if any, is the check box's button.
 */
public class CheckBoxRowView extends RowView {

	private CheckBox checkBox;

	public CheckBoxRowView(Context context) {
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

		checkBox = new CheckBox(getContext());
		if (actionResId != 0) {
			checkBox.setButtonDrawable(actionResId);
		}
		// the row takes the taps, so the box and the saved value never disagree
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		checkBox.setChecked(isChecked());
		addView(checkBox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public boolean isChecked() {
		return para != null && Boolean.TRUE.equals(para.value);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRowClick() {
		if (para == null) {
			return;
		}
		Para<Boolean> p = (Para<Boolean>) para;
		p.value = !isChecked();
		SettingsUtil.save(getContext(), p);
		if (checkBox != null) {
			checkBox.setChecked(p.value);
		}
	}
}
