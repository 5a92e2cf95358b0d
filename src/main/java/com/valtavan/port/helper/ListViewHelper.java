/*
 * Binds a plain ListView to the loading flow of ListViewHelperBase: attaching the list starts a
 * request at once, and each non-empty reply is passed through onFilterData and appended to the
 * shown items.
 */
package com.valtavan.port.helper;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.RequestQueue;

import java.util.List;

public abstract class ListViewHelper<ListViewItemDataType> extends ListViewHelperBase<ListViewItemDataType, ListView, BaseAdapter> {
    private boolean[] selectedStates = new boolean[]{};

    public ListViewHelper(Context context) {
        super(context);
    }

    /**
     * The callers' request queue is not needed: the helper sends its requests through OkHttp.
     */
    public ListViewHelper(Context context, RequestQueue queue) {
        this(context);
    }

    @Override
    public void setListView(ListView listView) {
        super.setListView(listView);
        geneItems();
    }

    @Override
    protected void finishLoadDataInUiThread(List<ListViewItemDataType> newItems) {
        super.finishLoadDataInUiThread(newItems);
        if (newItems == null || newItems.size() == 0) {
            return;
        }
        // Items are appended, not replaced; the list is emptied only by setListView or by a pull
        // refresh in parseData, so an onFilterData override can drop entries before they reach the
        // adapter.
        items.addAll(onFilterData(newItems));
        mAdapter.notifyDataSetChanged();
    }

    protected List<ListViewItemDataType> onFilterData(List<ListViewItemDataType> newItems) {
        return newItems;
    }

}
