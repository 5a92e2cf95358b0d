/*
 * Stand-in for the kankan android-wheel widget (not served by a registry): only the members this app calls.
 */
package kankan.wheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel of items from a WheelViewAdapter. It shows VISIBLE_ITEMS items with the current
 * one in the middle between two lines; dragging scrolls it, and on release it settles on the
 * nearest item. Each change of the current item is told to the OnWheelChangedListeners.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int itemHeight;
    private int scrollingOffset;
    private boolean scrolling;
    private float lastTouchY;
    private ValueAnimator settleAnimator;
    private int settledValue;

    /** The item views being drawn, laid out top to bottom; never attached to a window. */
    private final LinearLayout itemsLayout;
    private int firstItem;
    private final List<View> recycled = new ArrayList<>();
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        invalidateWheel(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes item index the current one; an index outside the adapter's items is ignored. */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    /** Redraws the items; clearCaches drops the item views kept for reuse. */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            recycled.clear();
            itemsLayout.removeAllViews();
            requestLayout();
        }
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        if (old == index) {
            return;
        }
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Fills itemsLayout with the items around the current one (one extra on each side for scrolling). */
    private void buildItems(int widthSpec) {
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            View child = itemsLayout.getChildAt(i);
            if (child.getClass() != View.class) {
                recycled.add(child);
            }
        }
        itemsLayout.removeAllViews();
        int half = VISIBLE_ITEMS / 2 + 1;
        firstItem = currentItem - half;
        for (int index = firstItem; index <= currentItem + half; index++) {
            View cached = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
            View item = viewAdapter == null ? null : viewAdapter.getItem(index, cached, itemsLayout);
            if (item == null) {
                item = new View(getContext());
                if (cached != null) {
                    recycled.add(cached);
                }
            }
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight > 0 ? itemHeight : LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (itemHeight <= 0) {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
            }
            if (itemHeight > 0) {
                for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                    itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
                }
                itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        itemHeight = 0;
        int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        buildItems(widthSpec);
        int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        buildItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        if (itemHeight <= 0) {
            return;
        }
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = center - itemHeight / 2f - (currentItem - firstItem) * itemHeight + scrollingOffset;
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();
        float lineTop = center - itemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineTop + itemHeight, getWidth(), lineTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollBy((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the items by delta pixels (down when positive), changing the current item as they pass. */
    private void scrollBy(int delta) {
        if (itemHeight <= 0) {
            return;
        }
        scrollingOffset += delta;
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int last = getItemsCount() - 1;
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos > last) {
            count = currentItem - last;
            pos = last;
        }
        scrollingOffset -= count * itemHeight;
        if ((pos == 0 && scrollingOffset > 0) || (pos == last && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        changeCurrentItem(pos);
        invalidate();
    }

    /** Scrolls to the nearest item, then tells the scroll listeners that scrolling finished. */
    private void settle() {
        int target = 0;
        if (scrollingOffset > itemHeight / 2) {
            target = itemHeight;
        } else if (scrollingOffset < -itemHeight / 2) {
            target = -itemHeight;
        }
        settledValue = scrollingOffset;
        settleAnimator = ValueAnimator.ofInt(scrollingOffset, target);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                scrollBy(value - settledValue);
                settledValue = value;
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scrollingOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
            }
        });
        settleAnimator.start();
    }
}
