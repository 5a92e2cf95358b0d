package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.xinpantong.ui.view.setting.RowView;

/**
 * Row of a project's parameter list: the name (title) at the left, its value (the para's value)
 * beside it, wrapping onto more lines when long.
 */
public class LouPanParamsItemView extends RowView {

    public LouPanParamsItemView(Context context) {
        super(context);
    }

    @Override
    public void notifyDataChanged() {
        removeAllViews();
        applyRowStyle();
        setGravity(Gravity.TOP);
        TextView keyView = new TextView(getContext());
        keyView.setText(title);
        applyTitleStyle(keyView);
        addView(keyView, new LinearLayout.LayoutParams(dp(90), LayoutParams.WRAP_CONTENT));

        TextView valueView = new TextView(getContext());
        valueView.setTextColor(Color.DKGRAY);
        if (options != null && options.rowTitleSizePx > 0) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, options.rowTitleSizePx);
        }
        valueView.setText(para != null && para.value != null ? String.valueOf(para.value) : "");
        addView(valueView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
