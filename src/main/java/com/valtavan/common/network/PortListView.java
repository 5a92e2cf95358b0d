/*
 * Handles a plain ListView that fetches its rows once: setListView also starts loadData. Each
 * completed load appends the rows that pass onFilterData to the adapter without clearing it, so
 * reloading adds rows to those already shown.
 */
package com.valtavan.common.network;

import android.widget.ListView;

import com.valtavan.app.base.BaseActivity;

import java.util.List;

public abstract class PortListView<T> extends PortBaseListView<ListView, T> {

    public PortListView(BaseActivity context, ListView listView) {
        super(context, listView);
    }

    /**
     * 设置listview的相关信息
     */
    @Override
    public void setListView() {
        super.setListView();
        loadData();
    }

    @Override
    protected void onLoadDataComplete(List<T> newItems) {
        super.onLoadDataComplete(newItems);
        if (newItems != null && newItems.size() > 0) {
            mAdapter.addAll(onFilterData(newItems));
        }
    }

    /**
     * 过滤数据
     *
     * @param newItems
     * @return
     */
    protected List<T> onFilterData(List<T> newItems) {
        return newItems;
    }

}
