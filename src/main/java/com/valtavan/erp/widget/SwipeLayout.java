package com.valtavan.erp.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row whose content (first child) slides left to uncover a delete panel (second child) at
 * its right. Only one row is open at a time (SwipeLayoutManager); the listener hears when the row
 * opens and closes, with the row's tag.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeStateChangeListener {
        void onOpen(Object tag);

        void onClose(Object tag);
    }

    private final ViewDragHelper dragHelper;
    private View contentView;
    private View deleteView;
    private int deleteWidth;
    private boolean open;
    private boolean closingOther;
    private float downX, downY;
    private OnSwipeStateChangeListener listener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStateChangeListener(OnSwipeStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView == null || deleteView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        deleteWidth = deleteView.getMeasuredWidth();
        int offset = open ? -deleteWidth : 0;
        int width = right - left;
        contentView.layout(offset, 0, offset + width, contentView.getMeasuredHeight());
        deleteView.layout(offset + width, 0, offset + width + deleteWidth, deleteView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closingOther = false;
        }
        if (!SwipeLayoutManager.getInstance().isShouldSwipe(this)) {
            // another row is open: this touch only closes it
            closingOther = true;
            SwipeLayoutManager.getInstance().closeCurrentLayout();
            return true;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closingOther || !SwipeLayoutManager.getInstance().isShouldSwipe(this)) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
            // a sideways move belongs to this row, not to the list's scrolling
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void open() {
        dragHelper.smoothSlideViewTo(contentView, -deleteWidth, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        setOpen(true);
    }

    public void close() {
        if (contentView == null) {
            return;
        }
        dragHelper.smoothSlideViewTo(contentView, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        setOpen(false);
    }

    private void setOpen(boolean nowOpen) {
        if (open == nowOpen) {
            return;
        }
        open = nowOpen;
        if (nowOpen) {
            SwipeLayoutManager.getInstance().setCurrentLayout(this);
            if (listener != null) {
                listener.onOpen(getTag());
            }
        } else {
            SwipeLayoutManager.getInstance().clearCurrentLayout();
            if (listener != null) {
                listener.onClose(getTag());
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView || child == deleteView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return deleteWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == contentView) {
                return Math.max(-deleteWidth, Math.min(0, left));
            }
            int width = getWidth();
            return Math.max(width - deleteWidth, Math.min(width, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // the two children move together
            if (changedView == contentView) {
                deleteView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (xvel < -200 || (xvel <= 200 && contentView.getLeft() < -deleteWidth / 2)) {
                open();
            } else {
                close();
            }
        }
    }
}
