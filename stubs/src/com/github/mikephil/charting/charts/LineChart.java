/*
 * Stand-in for MPAndroidChart 3.0 (not served by a registry): only the members this app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws each data set as a line (straight or smooth), with its points, filled area and the
 * highlight lines of the selected point.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return mData;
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
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            List<Entry> values = set.getValues();
            int count = visibleCount(values.size());
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            float prevX = toPixelX(values.get(0).getX());
            float prevY = toPixelY(values.get(0).getY());
            line.moveTo(prevX, prevY);
            for (int i = 1; i < count; i++) {
                float x = toPixelX(values.get(i).getX());
                float y = toPixelY(values.get(i).getY());
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + x) / 2;
                    line.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(prevX, mContent.bottom);
                fill.lineTo(toPixelX(values.get(0).getX()), mContent.bottom);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                int c = set.getFillColor();
                mRenderPaint.setColor(Color.argb(85, Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(line, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                for (int i = 0; i < count; i++) {
                    float x = toPixelX(values.get(i).getX());
                    float y = toPixelY(values.get(i).getY());
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    mRenderPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mRenderPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, mRenderPaint);
                    }
                }
            }
            if (mHighlight != null && mHighlight.getDataSetIndex() == s) {
                float x = toPixelX(mHighlight.getX());
                float y = toPixelY(mHighlight.getY());
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(dp(1));
                mRenderPaint.setColor(set.getHighLightColor());
                if (set.isVerticalHighlightIndicatorEnabled()) {
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mRenderPaint);
                }
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    canvas.drawLine(mContent.left, y, mContent.right, y, mRenderPaint);
                }
            }
        }
    }
}
