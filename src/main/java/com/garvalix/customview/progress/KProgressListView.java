package com.garvalix.customview.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garvalix.customview.pulltorefresh.listview.KListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paged pull-to-refresh list with loading, empty and error views. It counts the pages loaded so
 * far (getCurrentPage; the next request asks for page getCurrentPage() + 1): startRefresh and
 * pageInit start again at 0, and the owner adds a page with setCurrentPage when one arrives.
 */
public class KProgressListView extends KProgressLayout {

    private final KListView listView;
    private KListView.IKListViewListener listener;
    private int currentPage;

    public KProgressListView(Context context) {
        this(context, null);
    }

    public KProgressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new KListView(context);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new KListView.IKListViewListener() {
            @Override
            public void onRefresh() {
                pageInit();
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public KListView getListView() {
        return listView;
    }

    public void setIKListViewListener(KListView.IKListViewListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }

    public void addHeaderView(View v) {
        listView.addHeaderView(v);
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        listView.setHeaderDividersEnabled(enabled);
    }

    public void setChoiceMode(int choiceMode) {
        listView.setChoiceMode(choiceMode);
    }

    /** position counts the list's refresh header (the first item is 1). */
    public void setItemChecked(int position, boolean value) {
        listView.setItemChecked(position, value);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    /** Loads from the first page again: the loading view shows while the list is empty. */
    public void startRefresh() {
        pageInit();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() <= listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            showLoadingView();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends a running refresh or load-more. */
    public void stopPull() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    /** Back to "no page loaded". */
    public void pageInit() {
        currentPage = 0;
    }

    /** Number of pages loaded so far. */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
