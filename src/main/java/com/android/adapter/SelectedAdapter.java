/*
 * Shows a list of strings as single-choice rows. Each row gets the background resource passed in.
 * When that resource is text_noselected_bg, the row at selectedItemIndex switches to
 * text_selected_bg and the chengse text color. Rows are inflated fresh on each call, so a
 * highlight never carries over to another position.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;

import java.util.List;

/**
 * FileName: SelectedAdapter.java
 */
public class SelectedAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<String> mlist = null;
	private int resid;
	private int selectedItemIndex;

	public SelectedAdapter(Context context, List<String> list, int id, int defaultSlectedIndex) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mlist = list;
		this.resid = id;
		// The index is not range-checked, and a value outside 0..size-1 simply highlights no row.
		this.selectedItemIndex = defaultSlectedIndex;
	}
	/**
	 * The row whose text equals defaultValue is the selected one; if none matches, the first row is.
	 */
	public SelectedAdapter(Context context, List<String> list, int id, String defaultValue) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mlist = list;
		this.resid = id;
		// indexOf returns -1 when the value is absent, and Math.max turns that into 0. For
		// example, with ["A","B"], "B" gives 1 and "C" gives -1, which becomes 0.
		this.selectedItemIndex = list != null ? Math.max(0, list.indexOf(defaultValue)) : 0;
	}

	/**
	 * Only stores the index. The caller must call notifyDataSetChanged for the highlight to move.
	 */
	public void setSelectedItemIndex(int selectedItemIndex) {
		this.selectedItemIndex = selectedItemIndex;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist != null ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = mInflater.inflate(R.layout.item_lv_text, null);
		holder = new Holder();
		holder.tv = (TextView) view.findViewById(R.id.tvTitle);
		view.setTag(holder);
		if (mlist != null) {
			// The background passed in is applied first, and the selected row's background then
			// replaces it.
			view.setBackgroundResource(resid);
			String text = mlist.get(position);
			holder.tv.setText(text);
			// The highlight applies only when the base background is text_noselected_bg. With any
			// other resid, no row looks selected.
			if (resid == R.drawable.text_noselected_bg
					&& position == selectedItemIndex) {
				view.setBackgroundResource(R.drawable.text_selected_bg);
				holder.tv.setTextColor(mContext.getResources().getColor(R.color.chengse));
			}
		}
		return view;
	}

	class Holder {
		TextView tv = null;

		public TextView getTv() {
			return tv;
		}

		public void setTv(TextView tv) {
			this.tv = tv;
		}

	}
}
