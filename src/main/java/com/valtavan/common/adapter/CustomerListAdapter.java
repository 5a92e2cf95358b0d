package com.valtavan.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base of the list adapters: holds the items, the row layout and an inflater. Subclasses write
 * getView; the changing methods (add, remove, reset, ...) refresh the list themselves.
 */
public abstract class CustomerListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected Context mContext;
    protected int itemLayoutId;
    protected List<T> mObjects;
    protected LayoutInflater mInflater;

    public CustomerListAdapter(Context context) {
        this(context, -1);
    }

    public CustomerListAdapter(Context context, int itemLayoutId) {
        this(context, itemLayoutId, null);
    }

    public CustomerListAdapter(Context context, int itemLayoutId, List<T> mObjects) {
        this.context = context;
        this.mContext = context;
        this.itemLayoutId = itemLayoutId;
        this.mObjects = mObjects != null ? mObjects : new ArrayList<T>();
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    /** The item at the position, or null outside the list (e.g. a header or footer row). */
    @Override
    public T getItem(int position) {
        if (position < 0 || position >= mObjects.size()) {
            return null;
        }
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getmObjects() {
        return mObjects;
    }

    @SuppressWarnings("unchecked")
    public void setmObjects(List<? extends T> objects) {
        this.mObjects = objects != null ? (List<T>) objects : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Shows the given items instead of the present ones. */
    public void reload(List<T> objects) {
        List<T> items = objects != null ? new ArrayList<T>(objects) : null;
        mObjects.clear();
        if (items != null) {
            mObjects.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Replaces the items without redrawing, for rows whose views were already changed. */
    public void setmObjectsNotRefresh(List<T> objects) {
        this.mObjects = objects != null ? objects : new ArrayList<T>();
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            mObjects.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mObjects.remove(item);
        notifyDataSetChanged();
    }

    /** Empties the list. */
    public void reset() {
        mObjects.clear();
        notifyDataSetChanged();
    }
}
