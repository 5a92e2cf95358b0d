/*
 * Stand-in for RecyclerView-FlexibleDivider (not served by a registry): only the members this app calls.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line of the given size and colour below every item but the last, indented by the
 * left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSize;
    private final int mMarginLeft;
    private final int mMarginRight;
    private final Paint mPaint = new Paint();

    private HorizontalDividerItemDecoration(Builder builder) {
        mSize = builder.mSize;
        mMarginLeft = builder.mMarginLeft;
        mMarginRight = builder.mMarginRight;
        mPaint.setColor(builder.mColor);
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            c.drawRect(parent.getPaddingLeft() + mMarginLeft, top,
                    parent.getWidth() - parent.getPaddingRight() - mMarginRight, top + mSize, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mSize = 2;
        private int mColor = 0xFFDDDDDD;
        private int mMarginLeft;
        private int mMarginRight;

        public Builder(Context context) {
            mContext = context;
        }

        /** Height of the line in pixels. */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder colorResId(int colorId) {
            mColor = ContextCompat.getColor(mContext, colorId);
            return this;
        }

        /** Left and right indent, from dimension resources. */
        public Builder marginResId(int leftMarginId, int rightMarginId) {
            mMarginLeft = mContext.getResources().getDimensionPixelSize(leftMarginId);
            mMarginRight = mContext.getResources().getDimensionPixelSize(rightMarginId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
