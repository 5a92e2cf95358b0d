/*
 * Stand-in for AigeStudio WheelPicker (not served by a registry): only the members this app calls.
 */
package com.aigestudio.wheelpicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts (each item's toString()). Dragging scrolls it; when it comes to rest on
 * another item, the OnItemSelectedListener is told.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private List mData = new ArrayList();
    private int mSelectedPosition;
    /** Scroll distance in pixels; item i is centred at mScroll == i * item height. */
    private float mScroll;
    private float mLastY;
    private ValueAnimator mAnimator;
    private OnItemSelectedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(16 * density);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.set(mPaint);
        mSelectedPaint.setColor(Color.BLACK);
    }

    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        if (mSelectedPosition > mData.size() - 1) {
            mSelectedPosition = Math.max(0, mData.size() - 1);
        }
        mScroll = mSelectedPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        mSelectedPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mScroll = mSelectedPosition * itemHeight();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return Math.max(mPaint.getFontSpacing(), mPaint.getTextSize()) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : mData) {
            width = Math.max(width, mPaint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int first = (int) Math.floor(mScroll / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = Math.max(0, first); i < mData.size() && i <= first + VISIBLE_ITEMS + 2; i++) {
            float y = centerY + i * itemHeight - mScroll;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? mSelectedPaint : mPaint;
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float max = (mData.size() - 1) * itemHeight();
                mScroll = Math.max(0, Math.min(max, mScroll - (event.getY() - mLastY)));
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    /** Scrolls to the nearest item and reports it when it differs from the selected one. */
    private void settle() {
        final int position = Math.max(0, Math.min(mData.size() - 1, Math.round(mScroll / itemHeight())));
        mAnimator = ValueAnimator.ofFloat(mScroll, position * itemHeight());
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScroll = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (position != mSelectedPosition) {
                    mSelectedPosition = position;
                    if (mListener != null) {
                        mListener.onItemSelected(WheelPicker.this, mData.get(position), position);
                    }
                }
            }
        });
        mAnimator.start();
    }
}
