package com.valtavan.common.network;

import android.widget.ListView;

import com.valtavan.app.base.BaseActivity;

import java.util.List;

/**
 * 不分页的列表 (OkHttp): setListView loads once and the items are added to the adapter.
 */
public abstract class QFOkHttpListView<T> extends QFBaseOkHttpListView<ListView, T> {

    public QFOkHttpListView(BaseActivity context, String url, int networkType, ListView listView) {
        super(context, url, networkType, listView);
    }

    @Override
    public void setListView() {
        super.setListView();
        loadData();
    }

    @Override
    protected void onLoadDataComplete(List<T> newItems) {
        mAdapter.reset();
        if (newItems != null && newItems.size() > 0) {
            mAdapter.addAll(newItems);
        }
        super.onLoadDataComplete(mAdapter.getmObjects());
    }
}
