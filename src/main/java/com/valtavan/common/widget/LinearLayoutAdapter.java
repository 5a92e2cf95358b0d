package com.valtavan.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a LinearLayoutListView: makes one view of the item layout per item and lets the
 * subclass fill it in render.
 */
public abstract class LinearLayoutAdapter<T> {

    protected Context context;
    protected int itemLayoutId;
    protected List<T> mObjects;

    public LinearLayoutAdapter(Context context, int itemLayoutId) {
        this(context, itemLayoutId, null);
    }

    public LinearLayoutAdapter(Context context, int itemLayoutId, List<T> mObjects) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.mObjects = mObjects != null ? mObjects : new ArrayList<T>();
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** The filled view of the item at the position. */
    public View getView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        render(getItem(position), position, view);
        return view;
    }

    protected abstract void render(T item, int position, View itemView);
}
