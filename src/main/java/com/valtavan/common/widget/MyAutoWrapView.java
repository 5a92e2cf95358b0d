package com.valtavan.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays its children out left to right and wraps to a new line when a row is full (labels, tags).
 * Text children get a rounded frame in the frame colour (setColorId, a colour value).
 */
public class MyAutoWrapView extends ViewGroup {

    private int colorId = 0xFFCCCCCC;
    private final int spacing;

    public MyAutoWrapView(Context context) {
        this(context, null);
    }

    public MyAutoWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(6);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Colour (value, not resource id) of the frame drawn around text children. */
    public void setColorId(int color) {
        this.colorId = color;
        for (int i = 0; i < getChildCount(); i++) {
            styleChild(getChildAt(i));
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        styleChild(child);
        super.addView(child, index, params);
    }

    private void styleChild(View child) {
        if (child instanceof TextView) {
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(dp(3));
            frame.setStroke(Math.max(1, dp(0.5f)), colorId);
            child.setBackgroundDrawable(frame);
            child.setPadding(dp(6), dp(2), dp(6), dp(2));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = getPaddingLeft();
        int lineHeight = 0;
        int height = getPaddingTop();
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (!unbounded && lineWidth + cw + getPaddingRight() > maxWidth && lineWidth > getPaddingLeft()) {
                height += lineHeight + spacing;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            lineWidth += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
            widest = Math.max(widest, lineWidth - spacing + getPaddingRight());
        }
        height += lineHeight + getPaddingBottom();
        int width = unbounded ? widest : resolveSize(widest, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x + cw + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
