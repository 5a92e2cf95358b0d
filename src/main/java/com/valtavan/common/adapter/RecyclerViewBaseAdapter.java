package com.valtavan.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base of the RecyclerView adapters: holds the items and one row layout, makes BaseViewHolders and
 * hands item and item-child taps to the listeners. Subclasses bind rows in onBindItemHolder.
 */
public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewBaseAdapter adapter, View itemView, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(RecyclerViewBaseAdapter adapter, View childView, int position);
    }

    protected Context context;
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mObjects;
    protected LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public RecyclerViewBaseAdapter(Context context) {
        this(context, 0);
    }

    public RecyclerViewBaseAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public RecyclerViewBaseAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        this.mObjects = data != null ? data : new ArrayList<T>();
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
        holder.setAdapter(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(RecyclerViewBaseAdapter.this, v, position);
                }
            }
        });
        setItemChildListener(holder);
        return holder;
    }

    /** Makes the holder of a row; by default one of the adapter's row layout. */
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(mLayoutResId, parent, false));
    }

    /** Hook to wire the children of a new holder (e.g. setItemChildClickListener). */
    protected void setItemChildListener(BaseViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setAdapter(this);
        onBindItemHolder(holder, position);
    }

    public abstract void onBindItemHolder(BaseViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        if (position < 0 || position >= mObjects.size()) {
            return null;
        }
        return mObjects.get(position);
    }

    public List<T> getmObjects() {
        return mObjects;
    }

    @SuppressWarnings("unchecked")
    public void setmObjects(List<? extends T> data) {
        this.mObjects = data != null ? (List<T>) data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> data) {
        if (data != null) {
            mObjects.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addLastItem(T item) {
        mObjects.add(item);
        notifyItemInserted(mObjects.size() - 1);
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    /** Moves an item (drag sorting) and shows the move. */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mObjects, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mObjects, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /** Empties the list. */
    public void reset() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setmOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getmOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }
}
