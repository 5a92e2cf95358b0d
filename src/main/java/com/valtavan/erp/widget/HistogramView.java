package com.valtavan.erp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Bar chart of a few counts side by side, each bar with its number above it. Bars are scaled to
 * the largest count.
 */
public class HistogramView extends View {

    private static final int[] COLORS = {0xFF3B8EE8, 0xFFFF9933, 0xFF25AE5F, 0xFFE5533C};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] counts = new int[0];

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setCount(int[] counts) {
        this.counts = counts != null ? counts : new int[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = counts.length;
        if (n == 0) {
            return;
        }
        int max = 1;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();
        float chartHeight = bottom - getPaddingTop() - textHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float barWidth = slot * 0.5f;
        for (int i = 0; i < n; i++) {
            float h = chartHeight * counts[i] / max;
            float cx = left + slot * i + slot / 2f;
            barPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawRect(cx - barWidth / 2f, bottom - h, cx + barWidth / 2f, bottom, barPaint);
            canvas.drawText(String.valueOf(counts[i]), cx, bottom - h - fm.descent, textPaint);
        }
    }
}
