package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.xinpantong.ui.view.setting.RowView;

/**
 * Row with a single centred text: the title, or the para's value when the title is empty (as for
 * the log-out row).
 */
public class CentreRowView extends RowView {

    public CentreRowView(Context context) {
        super(context);
    }

    @Override
    public void notifyDataChanged() {
        removeAllViews();
        applyRowStyle();
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(getContext());
        String text = title;
        if (TextUtils.isEmpty(text) && para != null && para.value != null) {
            text = String.valueOf(para.value);
        }
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        applyTitleStyle(textView);
        addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
