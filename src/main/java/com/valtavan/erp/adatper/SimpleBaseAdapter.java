package com.valtavan.erp.adatper;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.valtavan.common.adapter.CustomerListAdapter;

/**
 * Base of the list adapters that bind one row layout (getItemResource) through a ViewHolder
 * keeping the row's looked-up views; subclasses fill the row in getItemView.
 */
public abstract class SimpleBaseAdapter<T> extends CustomerListAdapter<T> {

    public SimpleBaseAdapter(Context context) {
        super(context);
    }

    /** The row layout. */
    public abstract int getItemResource();

    /** Fills the row of the position; returns the row view. */
    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public class ViewHolder {

        private final SparseArray<View> views = new SparseArray<View>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /** The row's view of the id, looked up once. */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
