package com.valtavan.xinpantong.adapter3;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于列表数据的 BaseAdapter: 子类只需实现 getView, 用 getItem 取数据.
 * 数据变化的方法都会刷新列表.
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {

	private final List<T> mItems = new ArrayList<T>();

	/**
	 * 替换全部数据, null 时清空
	 */
	public void setmItems(List<T> items) {
		mItems.clear();
		if (items != null) {
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * 追加数据
	 */
	public void addAll(List<T> items) {
		if (items != null) {
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * 追加若干条数据
	 */
	@SafeVarargs
	public final void addAll(T... items) {
		for (T item : items) {
			mItems.add(item);
		}
		notifyDataSetChanged();
	}

	public void remove(int position) {
		mItems.remove(position);
		notifyDataSetChanged();
	}

	public void removeAll() {
		mItems.clear();
		notifyDataSetChanged();
	}

	public void clear() {
		removeAll();
	}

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
}
