package com.valtavan.erp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.valtavan.erp.callback.DragGridBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid whose items can be sorted by dragging: a long press lifts the item (its adapter, a
 * DragGridBaseAdapter, hides it and draws it under the finger), moving over another cell moves it
 * there (reorderItems), releasing it puts it down; releasing it outside the grid asks the adapter
 * to delete it. The GridViewMoveEventHandlers in gridViewMoveEventList hear when a drag starts and
 * stops (e.g. to stop an enclosing scroll view from scrolling).
 */
public class DragGridView extends GridView {

    /** Told when a drag starts (handleMove) and when it ends (handleStop). */
    public interface GridViewMoveEventHandler {
        void handleMove();

        void handleStop();
    }

    public static final List<GridViewMoveEventHandler> gridViewMoveEventList = new ArrayList<GridViewMoveEventHandler>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint shadowPaint = new Paint();
    private final int touchSlop;
    private int dragPosition = INVALID_POSITION;
    private boolean dragging;
    private Bitmap dragBitmap;
    private float downX, downY, lastX, lastY;
    private int offsetX, offsetY;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowPaint.setAlpha(200);
    }

    private DragGridBaseAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragPosition = pointToPosition((int) downX, (int) downY);
                if (dragPosition != INVALID_POSITION && dragAdapter() != null) {
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                lastY = ev.getY();
                if (!dragging && (Math.abs(lastX - downX) > touchSlop || Math.abs(lastY - downY) > touchSlop)) {
                    handler.removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        View child = getChildAt(dragPosition - getFirstVisiblePosition());
        DragGridBaseAdapter adapter = dragAdapter();
        if (child == null || adapter == null) {
            return;
        }
        child.setDrawingCacheEnabled(true);
        Bitmap cache = child.getDrawingCache();
        dragBitmap = cache != null ? Bitmap.createBitmap(cache) : null;
        child.destroyDrawingCache();
        offsetX = (int) downX - child.getLeft();
        offsetY = (int) downY - child.getTop();
        dragging = true;
        // the grid's own tap and long-click handling stops here
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        adapter.setHideItem(dragPosition);
        for (GridViewMoveEventHandler h : new ArrayList<GridViewMoveEventHandler>(gridViewMoveEventList)) {
            h.handleMove();
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter adapter = dragAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                lastY = ev.getY();
                int target = pointToPosition((int) lastX, (int) lastY);
                if (adapter != null && target != INVALID_POSITION && target != dragPosition) {
                    adapter.reorderItems(dragPosition, target);
                    dragPosition = target;
                    adapter.setHideItem(dragPosition);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean outside = ev.getX() < 0 || ev.getY() < 0 || ev.getX() > getWidth() || ev.getY() > getHeight();
                int dropped = dragPosition;
                stopDrag();
                if (adapter != null && outside && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    adapter.deleteItem(dropped);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        dragging = false;
        dragBitmap = null;
        DragGridBaseAdapter adapter = dragAdapter();
        if (adapter != null) {
            adapter.setHideItem(-1);
        }
        for (GridViewMoveEventHandler h : new ArrayList<GridViewMoveEventHandler>(gridViewMoveEventList)) {
            h.handleStop();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, lastX - offsetX, lastY - offsetY, shadowPaint);
        }
    }
}
