package com.valtavan.xinpantong.ui.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garvalix.customview.pulltorefresh.listview.KListView;

/**
 * Pull-to-refresh list grouped under headers: the first item of each group (by getHeaderId) shows
 * its header above it, and the header of the group at the top stays pinned while it scrolls.
 * Item positions stay those of the adapter (plus the refresh header row of the list).
 */
public class StickyListHeadersListView extends KListView {

    private StickyListHeadersAdapter stickyAdapter;
    private View pinnedHeader;
    private int pinnedPosition = -1;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        stickyAdapter = adapter;
        pinnedHeader = null;
        pinnedPosition = -1;
        super.setAdapter(adapter == null ? null : new HeaderWrapper(adapter));
    }

    private boolean isFirstOfGroup(int position) {
        return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickyAdapter == null || stickyAdapter.getCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= stickyAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        if (pinnedHeader == null || pinnedPosition != first) {
            pinnedHeader = stickyAdapter.getHeaderView(first, pinnedHeader, this);
            pinnedPosition = first;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedHeader.measure(widthSpec, heightSpec);
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        // the next group's header pushes the pinned one up
        int offset = 0;
        int headerHeight = pinnedHeader.getMeasuredHeight();
        if (first + 1 < stickyAdapter.getCount() && isFirstOfGroup(first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < headerHeight) {
                offset = nextTop - headerHeight;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /** Puts each group's header above its first item. */
    private class HeaderWrapper extends BaseAdapter {
        private final StickyListHeadersAdapter adapter;

        HeaderWrapper(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    pinnedPosition = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    pinnedPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout wrapper;
            View oldHeader = null;
            View oldItem = null;
            if (convertView instanceof LinearLayout && convertView.getTag() == HeaderWrapper.this) {
                wrapper = (LinearLayout) convertView;
                oldHeader = wrapper.getChildAt(0);
                oldItem = wrapper.getChildAt(1);
                wrapper.removeAllViews();
            } else {
                wrapper = new LinearLayout(parent.getContext());
                wrapper.setOrientation(LinearLayout.VERTICAL);
                wrapper.setTag(HeaderWrapper.this);
            }
            View header = adapter.getHeaderView(position, oldHeader, wrapper);
            header.setVisibility(isFirstOfGroup(position) ? View.VISIBLE : View.GONE);
            wrapper.addView(header);
            wrapper.addView(adapter.getView(position, oldItem, wrapper));
            return wrapper;
        }
    }
}
