/*
 * Stand-in for MPAndroidChart 3.0 (not served by a registry): only the members this app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Draws each entry as a bar of the data's bar width, centred on its x.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow;
    private boolean mHighlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    /** A grey bar over the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Highlights the whole bar rather than the touched value; bars here are single values. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    @Override
    protected List<? extends Entry> getEntries(int dataSetIndex) {
        return mData.getDataSetByIndex(dataSetIndex).getValues();
    }

    @Override
    protected String getLabel(int dataSetIndex) {
        return mData.getDataSetByIndex(dataSetIndex).getLabel();
    }

    @Override
    protected int getColor(int dataSetIndex) {
        return mData.getDataSetByIndex(dataSetIndex).getColor();
    }

    @Override
    protected float getXPadding() {
        return mData.getBarWidth() / 2 + 0.25f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = mData.getDataSetByIndex(s);
            List<BarEntry> values = set.getValues();
            int count = visibleCount(values.size());
            for (int i = 0; i < count; i++) {
                BarEntry e = values.get(i);
                float left = toPixelX(e.getX() - half);
                float right = toPixelX(e.getX() + half);
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mRenderPaint);
                }
                boolean highlighted = mHighlight != null && mHighlight.getDataSetIndex() == s && mHighlight.getX() == e.getX();
                int color = set.getColor(i);
                if (highlighted) {
                    int c = set.getHighLightColor();
                    color = Color.argb(set.getHighLightAlpha(), Color.red(c), Color.green(c), Color.blue(c));
                }
                mRenderPaint.setColor(color);
                float top = toPixelY(e.getY());
                float base = toPixelY(0f);
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mRenderPaint);
            }
        }
    }
}
