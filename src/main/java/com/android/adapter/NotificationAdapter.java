/*
 * Feeds a list of notifications into a ListView. addList appends beans to an internal list that
 * only grows. getView binds each bean to a recycled row, using a Holder kept in the row's tag so
 * the five TextViews are looked up only once per row. Rows whose applicant name is empty hide the
 * type label and value.
 */
package com.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bean.NotificationBean;
import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: NotificationAdapter.java
 * @Description: 通知列表
 */
public class NotificationAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<NotificationBean> mlist = new ArrayList<NotificationBean>();

	public NotificationAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Appends only, so null or empty input changes nothing. It does not call notifyDataSetChanged,
	 * so the caller must refresh the list after adding.
	 */
	public void addList(ArrayList<NotificationBean> list) {
		if (list != null && list.size() > 0) {
			mlist.addAll(list);
		}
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
		// A fresh row is inflated and its views are found once. A recycled row gets the same views
		// back from the Holder in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_notification, null);
			holder = new Holder();
			holder.tvOperateName = (TextView) convertView.findViewById(R.id.tvOperateName);
			holder.tvOperateValue = (TextView) convertView.findViewById(R.id.tvOperateValue);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvTypeName = (TextView) convertView.findViewById(R.id.tvTypeName);
			holder.tvTypeValue = (TextView) convertView.findViewById(R.id.tvTypeValue);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		NotificationBean nba = mlist.get(position);
		holder.tvOperateName.setText(nba.getMessageType().getAlias());
		holder.tvOperateValue.setText(nba.getTitle());
		holder.tvTime.setText(nba.getCreateTime());
		// Visibility is set in both branches because a recycled row may still carry the state of
		// the bean it showed before. INVISIBLE keeps the row height the same either way.
		if (TextUtils.isEmpty(nba.getApplyPeopleName())) {
			holder.tvTypeName.setVisibility(View.INVISIBLE);
			holder.tvTypeValue.setVisibility(View.INVISIBLE);
		} else {
			holder.tvTypeName.setVisibility(View.VISIBLE);
			holder.tvTypeValue.setVisibility(View.VISIBLE);
			// The applicant name and the shop name are joined with one space, so names "A" and "S"
			// show as "A S".
			holder.tvTypeValue.setText(nba.getApplyPeopleName() + " "
					+ nba.getShopName());
			holder.tvTypeName.setText(nba.getNameTitle());
		}
		return convertView;
	}

	class Holder {
		TextView tvOperateName = null;
		TextView tvOperateValue = null;
		TextView tvTime = null;
		TextView tvTypeName = null;
		TextView tvTypeValue = null;
	}

}
