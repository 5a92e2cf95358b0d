/*
 * Label-and-value row that inflates a two-TextView layout into itself and styles both texts from
 * the HorizontalTwoText XML attributes. All setup happens once, in initView during construction.
 * After that, the setters and getters act on the same two TextViews.
 */
package com.valtavan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;

public class HorizontalTwoText extends RelativeLayout {
    private String label;
    private int labelColor;
    private int labelSize;
    private String text = "";
    private int textColor;
    private int textSize;
    private TextView tvLabel;
    private TextView tvText;
    private int mLabelWidth;
    private boolean multiLine;

    public HorizontalTwoText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HorizontalTwoText(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.horizontal_two_text, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvText = (TextView) findViewById(R.id.tv_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTwoText);
        // Attributes are read by styleable index. The size defaults of 12 are raw pixels, because
        // getDimensionPixelOffset returns its default unchanged, and both colours default to
        // white.
        label = a.getString(0);
        labelColor = a.getColor(2, Color.WHITE);
        labelSize = a.getDimensionPixelOffset(1, 12);
        text = a.getString(3);
        textColor = a.getColor(5, Color.WHITE);
        textSize = a.getDimensionPixelOffset(4, 12);
        mLabelWidth = a.getDimensionPixelOffset(6, 0);
        multiLine = a.getBoolean(7, false);
        a.recycle();
        // The value stays on a single line unless multiLine is true.
        tvText.setSingleLine(!multiLine);
        // Text from XML is applied only when non-empty, so a missing attribute keeps whatever the
        // inflated layout already shows.
        if (!TextUtils.isEmpty(label)) {
            tvLabel.setText(label);
        }
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        tvLabel.setTextColor(labelColor);
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvText.setTextColor(textColor);
        // A label width of 0, the default, keeps the layout's own label width. Any other value,
        // for example 80 pixels, sets the label's width to that value.
        if (mLabelWidth != 0) {
            MarginLayoutParams parms = (MarginLayoutParams) tvLabel.getLayoutParams();
            parms.width = mLabelWidth;
            tvLabel.setLayoutParams(parms);
        }
    }

    public void setLabel(CharSequence label) {
        if (tvLabel != null) {
            // Null or empty input is turned into an empty string.
            tvLabel.setText(TextUtils.isEmpty(label) ? "" : label);
        }
    }

    public void setText(CharSequence label) {
        if (tvText != null) {
            // Null or empty input clears the value text.
            tvText.setText(TextUtils.isEmpty(label) ? "" : label);
        }
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    public TextView getTvText() {
        return tvText;
    }
}
