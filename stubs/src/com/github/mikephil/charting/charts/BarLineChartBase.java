/*
 * Stand-in for MPAndroidChart 3.0 (not served by a registry): only the members this app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Charts on x/y axes: draws the grid, the axis labels and the legend around the data, and
 * highlights the entry nearest to a touch.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private static final int Y_LABEL_COUNT = 5;

    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;

    protected final RectF mContent = new RectF();
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;
    private float mYStep;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mNumberFormat = new DecimalFormat("###,###,##0.##");

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAxisPaint.setColor(Color.GRAY);
        mAxisPaint.setStrokeWidth(dp(1));
        mAxisPaint.setStyle(Paint.Style.STROKE);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Zooming is not offered by this stand-in; the flags are kept only. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    protected abstract List<? extends Entry> getEntries(int dataSetIndex);

    protected abstract String getLabel(int dataSetIndex);

    protected abstract int getColor(int dataSetIndex);

    /** Room (x units) left on each side of the outer entries. */
    protected float getXPadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    public void notifyDataSetChanged() {
        if (isEmpty()) {
            return;
        }
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        float yMin = 0f;
        float yMax = 0f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : getEntries(i)) {
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (mXMin > mXMax) {
            mXMin = 0f;
            mXMax = 0f;
        }
        mXMin -= getXPadding();
        mXMax += getXPadding();
        // Round the y range out to a step of 1, 2 or 5 times a power of ten.
        double raw = (yMax - yMin) / Y_LABEL_COUNT;
        if (raw <= 0) {
            raw = 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        mYStep = (float) ((residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude);
        mYMin = (float) (Math.floor(yMin / mYStep) * mYStep);
        mYMax = (float) (Math.ceil(yMax / mYStep) * mYStep);
        if (mYMax <= mYMin) {
            mYMax = mYMin + mYStep;
        }
    }

    protected float toPixelX(float x) {
        if (mXMax <= mXMin) {
            return mContent.centerX();
        }
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    /** The pixel row of y, with the y animation phase applied. */
    protected float toPixelY(float y) {
        float base = Math.max(mYMin, Math.min(0f, mYMax));
        float animated = base + (y - base) * mPhaseY;
        return mContent.bottom - (animated - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    /** How many entries of a list are drawn at the x animation phase. */
    protected int visibleCount(int size) {
        return (int) Math.ceil(size * mPhaseX);
    }

    private String yLabel(float value) {
        return mAxisLeft.getValueFormatter() != null ? mAxisLeft.getValueFormatter().getFormattedValue(value, mAxisLeft)
                : mNumberFormat.format(value);
    }

    private String xLabel(float value) {
        return mXAxis.getValueFormatter() != null ? mXAxis.getValueFormatter().getFormattedValue(value, mXAxis)
                : mNumberFormat.format(value);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mLabelPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        mLabelPaint.setColor(mAxisLeft.getTextColor());
        float lineHeight = mLabelPaint.getFontSpacing();
        float yLabelWidth = Math.max(mLabelPaint.measureText(yLabel(mYMin)), mLabelPaint.measureText(yLabel(mYMax))) + dp(6);
        int xLines = 1;
        for (float x = (float) Math.ceil(mXMin); x <= mXMax; x++) {
            xLines = Math.max(xLines, xLabel(x).split("\n").length);
        }
        float xLabelHeight = mXAxis.isEnabled() ? lineHeight * xLines + dp(4) : 0f;
        float legendHeight = mLegend.isEnabled() && !mLegend.isDrawInsideEnabled() ? legendHeight() : 0f;
        boolean legendTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        mContent.set(getPaddingLeft() + (mAxisLeft.isEnabled() ? yLabelWidth : dp(8)),
                getPaddingTop() + lineHeight / 2 + (xTop ? xLabelHeight : 0) + (legendTop ? legendHeight : 0),
                getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? yLabelWidth : dp(8)),
                getHeight() - getPaddingBottom() - (xTop ? 0 : xLabelHeight) - (legendTop ? 0 : legendHeight));
        if (mContent.width() <= 0 || mContent.height() <= 0) {
            return;
        }
        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mRenderPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas, xTop, lineHeight);
        if (mDrawBorders) {
            mAxisPaint.setPathEffect(null);
            canvas.drawRect(mContent, mAxisPaint);
        }
        int saved = canvas.save();
        canvas.clipRect(mContent.left - dp(6), getPaddingTop(), mContent.right + dp(6), mContent.bottom + dp(1));
        drawData(canvas);
        canvas.restoreToCount(saved);
        if (mLegend.isEnabled()) {
            drawLegend(canvas, legendTop ? getPaddingTop() : (mLegend.isDrawInsideEnabled()
                    ? mContent.bottom - legendHeight() : getHeight() - getPaddingBottom() - legendHeight()));
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = left ? mContent.left - dp(4) : mContent.right + dp(4);
        for (float y = mYMin; y <= mYMax + mYStep / 2; y += mYStep) {
            float py = mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
            canvas.drawText(yLabel(y), labelX, py + mLabelPaint.getTextSize() / 3, mLabelPaint);
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setPathEffect(axis.getGridDashPathEffect());
                canvas.drawLine(mContent.left, py, mContent.right, py, mAxisPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setPathEffect(null);
            float x = left ? mContent.left : mContent.right;
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mAxisPaint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean top, float lineHeight) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        float first = (float) Math.ceil(mXMin);
        float maxWidth = 1f;
        for (float x = first; x <= mXMax; x++) {
            for (String line : xLabel(x).split("\n")) {
                maxWidth = Math.max(maxWidth, mLabelPaint.measureText(line));
            }
        }
        // Skip labels that would overlap.
        int step = Math.max(1, (int) Math.ceil((maxWidth + dp(4)) / (mContent.width() / Math.max(1f, mXMax - mXMin))));
        for (float x = first; x <= mXMax; x += step) {
            float px = toPixelX(x);
            String[] lines = xLabel(x).split("\n");
            float y = top ? mContent.top - dp(4) - lineHeight * (lines.length - 1) : mContent.bottom + dp(2) + lineHeight;
            for (String line : lines) {
                canvas.drawText(line, px, y - mLabelPaint.descent(), mLabelPaint);
                y += lineHeight;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                mAxisPaint.setPathEffect(mXAxis.getGridDashPathEffect());
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mAxisPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setPathEffect(null);
            float y = top ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mAxisPaint);
        }
    }

    private float legendHeight() {
        mLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        float row = mLabelPaint.getFontSpacing() + dp(4);
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            return mData.getDataSetCount() * (row + dp(mLegend.getYEntrySpace()));
        }
        return row;
    }

    private void drawLegend(Canvas canvas, float top) {
        mLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        mLabelPaint.setColor(mLegend.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = dp(8);
        float gap = dp(6);
        float row = mLabelPaint.getFontSpacing() + dp(4);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float total = 0f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            float w = formSize + gap + mLabelPaint.measureText(String.valueOf(getLabel(i))) + gap * 2;
            total = vertical ? Math.max(total, w) : total + w;
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2;
                break;
            case RIGHT:
                x = getWidth() - getPaddingRight() - total;
                break;
            default:
                x = getPaddingLeft() + dp(4);
                break;
        }
        float y = top + row / 2;
        float startX = x;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            mRenderPaint.setColor(getColor(i));
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(dp(1.5f));
                canvas.drawLine(x, y, x + formSize, y, mRenderPaint);
            } else {
                mRenderPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, y - formSize / 2, x + formSize, y + formSize / 2, mRenderPaint);
            }
            String label = String.valueOf(getLabel(i));
            canvas.drawText(label, x + formSize + gap, y + mLabelPaint.getTextSize() / 3, mLabelPaint);
            if (vertical) {
                x = startX;
                y += row + dp(mLegend.getYEntrySpace());
            } else {
                x += formSize + gap + mLabelPaint.measureText(label) + gap * 2;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty() || mContent.width() <= 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Highlight highlight = null;
            if (mContent.contains(event.getX(), event.getY())) {
                highlight = getHighlightByTouchPoint(event.getX());
            }
            mHighlight = highlight;
            invalidate();
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || super.onTouchEvent(event);
    }

    /** The entry whose x is nearest to the touched x, over all data sets. */
    private Highlight getHighlightByTouchPoint(float touchX) {
        float x = mXMin + (touchX - mContent.left) / mContent.width() * (mXMax - mXMin);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            for (Entry e : getEntries(i)) {
                float distance = Math.abs(e.getX() - x);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        for (Entry e : getEntries(highlight.getDataSetIndex())) {
            if (e.getX() == highlight.getX()) {
                return e;
            }
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight highlight) {
        return new MPPointF(toPixelX(highlight.getX()), toPixelY(highlight.getY()));
    }
}
