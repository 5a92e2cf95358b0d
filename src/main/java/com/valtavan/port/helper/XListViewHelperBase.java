/*
 * Wires an XListView's pull-to-refresh and load-more gestures to the base loader: both post
 * geneItems through mHandler, refresh with pullRefresh set so parseData clears items first,
 * load-more with it cleared so new items are appended. Every finished load notifies the adapter,
 * stops both indicators and stamps the refresh time.
 */
package com.valtavan.port.helper;

import android.content.Context;
import android.widget.BaseAdapter;

import com.valtavan.common.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 下拉刷新
 */
public abstract class XListViewHelperBase<ListViewItemDataType, AdapterType extends BaseAdapter> extends
        ListViewHelperBase<ListViewItemDataType, XListView, AdapterType> implements XListView.IXListViewListener {

    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public XListViewHelperBase(Context context) {
        super(context);
    }

    @Override
    protected void finishLoadDataInUiThread(List<ListViewItemDataType> newItems) {
        super.finishLoadDataInUiThread(newItems);
        mAdapter.notifyDataSetChanged();
        onLoad();
    }

    @Override
    public void onRefresh() {
        // Re-applying the flags here turns load-more back on after a last page disabled it.
        listView.setPullLoadEnable(isCanPullLoad());
        listView.setPullRefreshEnable(isCanRefresh());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                pullRefresh = true;
                geneItems();
            }
        });
    }

    protected void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(df.format(new Date()));
    }

    @Override
    public void onLoadMore() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                pullRefresh = false;
                geneItems();
            }
        });
    }

    @Override
    public void setListView(XListView listView) {
        super.setListView(listView);
        listView.setPullLoadEnable(isCanPullLoad());
        listView.setPullRefreshEnable(isCanRefresh());
        listView.setXListViewListener(this);
        // The first load runs at once rather than through mHandler, with pullRefresh as it stands,
        // false until a refresh.
        geneItems();
    }

    public boolean isCanPullLoad() {
        return true;
    }

    public boolean isCanRefresh() {
        return true;
    }

}
