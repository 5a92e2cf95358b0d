package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picture grids of a house (HouseUploadPicAdapter, HouseEditCheckAdapter): the
 * items, the image options and the cell layout (item_houseedit_pic unless set); each cell's views
 * are bound by the MyHolder the subclass gives.
 */
public abstract class BaseHolderAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected DisplayImageOptions options;
    protected List<T> mItems = new ArrayList<T>();
    protected int layoutId = R.layout.item_houseedit_pic;

    public BaseHolderAdapter(Context mContext, DisplayImageOptions options) {
        this.mContext = mContext;
        this.options = options;
    }

    public void setItems(List<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /** The holder of one cell. */
    public abstract MyHolder<T> getHolder();

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = getHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder<T>) convertView.getTag();
        }
        holder.initData(getItem(position), position);
        return convertView;
    }

    /** Looks up a cell's views once (initView) and shows an item in them (initData). */
    public abstract class MyHolder<D> {
        public abstract void initView(View view);

        public abstract void initData(Object data, int position);
    }
}
