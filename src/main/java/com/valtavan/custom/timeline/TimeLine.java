package com.valtavan.custom.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal line of levels: a dot per level with its name under it. The levels up to the reached
 * one (initLevel) are filled, the current level (curlevel) stands out, and the bar is filled from
 * the first level to the way (progress, 0..1) from the current level to the next.
 * Colours and sizes come from the TimeLine attributes.
 */
public class TimeLine extends View {

    private static final int COLOR_TODO = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<String> levels = new ArrayList<String>();
    private int curlevel;
    private int initLevel = -1;
    private float progress;

    private int curColor;
    private int progressColor;
    private int textColor;
    private float textSize;
    private float textPadding;
    private float radius;
    private float rectHeight;

    public TimeLine(Context context) {
        this(context, null);
    }

    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeLine);
        curColor = a.getColor(R.styleable.TimeLine_tl_curColor, 0xFFFF6600);
        progressColor = a.getColor(R.styleable.TimeLine_tl_progressColor, 0xFFFFA366);
        textColor = a.getColor(R.styleable.TimeLine_tl_textColor, 0xFF666666);
        textSize = a.getDimension(R.styleable.TimeLine_tl_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPadding = a.getDimension(R.styleable.TimeLine_tl_textPadding, 6 * density);
        radius = a.getDimension(R.styleable.TimeLine_tl_radius, 6 * density);
        rectHeight = a.getDimension(R.styleable.TimeLine_tl_rectHeight, 3 * density);
        a.recycle();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLevels(List<String> levels) {
        this.levels = levels != null ? levels : new ArrayList<String>();
        requestLayout();
        invalidate();
    }

    public void setCurlevel(int curlevel) {
        this.curlevel = curlevel;
        invalidate();
    }

    public void setInitLevel(int initLevel) {
        this.initLevel = initLevel;
        invalidate();
    }

    /** Way from the current level to the next, 0..1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int wanted = (int) Math.ceil(getPaddingTop() + 2 * radius + textPadding + (fm.descent - fm.ascent)
                + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    private float xOf(int index, float left, float step) {
        return left + index * step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = levels.size();
        if (n == 0) {
            return;
        }
        float edge = Math.max(radius, textSize * 2);
        float left = getPaddingLeft() + edge;
        float right = getWidth() - getPaddingRight() - edge;
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        float cy = getPaddingTop() + radius;

        // the bar, then the reached part of it
        paint.setColor(COLOR_TODO);
        rect.set(left, cy - rectHeight / 2, n > 1 ? right : left, cy + rectHeight / 2);
        canvas.drawRect(rect, paint);
        if (initLevel >= 0 && n > 1) {
            int cur = Math.min(Math.max(curlevel, 0), n - 1);
            float end = xOf(cur, left, step) + (cur < n - 1 ? progress * step : 0);
            paint.setColor(progressColor);
            rect.set(left, cy - rectHeight / 2, end, cy + rectHeight / 2);
            canvas.drawRect(rect, paint);
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textY = cy + radius + textPadding - fm.ascent;
        for (int i = 0; i < n; i++) {
            float x = xOf(i, left, step);
            if (initLevel >= 0 && i == curlevel) {
                paint.setColor(curColor);
            } else if (i <= initLevel) {
                paint.setColor(progressColor);
            } else {
                paint.setColor(COLOR_TODO);
            }
            canvas.drawCircle(x, cy, radius, paint);
            paint.setColor(initLevel >= 0 && i == curlevel ? curColor : textColor);
            canvas.drawText(levels.get(i), x, textY, paint);
        }
    }
}
