/*
 * Shows ShortCutBean entries as rows that carry only a title. getView inflates a new row on every
 * call instead of reusing convertView, and it hides the divider on the first row only.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.db.ShortCutBean;
import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.List;

public class PlugAdapter extends BaseAdapter {

	private static final String tag = PlugAdapter.class.getSimpleName();
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<ShortCutBean> mlist = new ArrayList<ShortCutBean>();

	public PlugAdapter(Context context) {
		this.mContext = context;

		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list object itself rather than a copy, so addList adds into the caller's
	 * list and any change the caller makes shows up here.
	 */
	public PlugAdapter(Context context, ArrayList<ShortCutBean> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mlist = list;
	}

	public void addList(ArrayList<ShortCutBean> list) {
		if (list != null && list.size() > 0) {
			mlist.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// On an empty list this returns null instead of indexing.
		return mlist.size() > 0 ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = mInflater.inflate(R.layout.item_lv_plug_open_close, null);
		holder = new Holder();
		holder.tvName = (TextView) view.findViewById(R.id.tvTitle);
		// Row 0 has no divider above it. Every other row shows one, which separates it from the
		// row before.
		if (position == 0) {
			view.findViewById(R.id.ivDivider).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.ivDivider).setVisibility(View.VISIBLE);
		}
		
		ShortCutBean scb = null;
		// The title is set only when the list has items. On an empty list the row keeps the
		// layout's own text.
		if (mlist.size() > 0) {
			scb = mlist.get(position);
			holder.tvName.setText(scb.getShortCut().getName());
		}
		
		return view;
	}

	class Holder {
		TextView tvName = null;

		public TextView getTvName() {
			return tvName;
		}

		public void setTvName(TextView tvName) {
			this.tvName = tvName;
		}
	}
}
