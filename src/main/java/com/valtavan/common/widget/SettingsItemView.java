package com.valtavan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;

/**
 * One row of a settings page: icon, title, a value text at the right and an arrow
 * (R.id.ivRightArrow). Icon, title and value come from the SettingsItemView attributes.
 */
public class SettingsItemView extends RelativeLayout {

    private TextView tvValue;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_settings_item, this, true);
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_settings_icon);
        TextView tvTitle = (TextView) findViewById(R.id.tv_settings_title);
        tvValue = (TextView) findViewById(R.id.tv_settings_value);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView);
        int icon = a.getResourceId(R.styleable.SettingsItemView_siv_icon, 0);
        tvTitle.setText(a.getString(R.styleable.SettingsItemView_siv_title));
        tvValue.setText(a.getString(R.styleable.SettingsItemView_siv_value));
        a.recycle();
        if (icon != 0) {
            ivIcon.setImageResource(icon);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    /** Text shown at the right, before the arrow. */
    public void setValue(String value) {
        tvValue.setText(value);
    }
}
