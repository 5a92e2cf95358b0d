package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.bean.HouseFollowBean;
import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow-up records for a house, shown with branch, workmate, time and content.
 */
public class HouseFollowAdapter extends BaseAdapter {

	private static final String tag = FollowAdapter.class.getSimpleName();
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<HouseFollowBean> houseFollowList = new ArrayList<HouseFollowBean>();

	public HouseFollowAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Appends to the current rows. A null or empty list is ignored, and the caller must call
	 * notifyDataSetChanged.
	 */
	public void addHouseFollowList(ArrayList<HouseFollowBean> list) {
		if (list != null && list.size() > 0) {
			houseFollowList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return houseFollowList.size();
	}

	@Override
	public Object getItem(int position) {
		return houseFollowList.size() > 0 ? houseFollowList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		Holder holder = null;
		// Inflate once per row, then reuse the cached Holder from the recycled view's tag.
		if (convert == null) {
			convert = mInflater.inflate(R.layout.item_lv_house_follow, null);
			holder = new Holder();
			holder.tvInfo = (TextView) convert.findViewById(R.id.tvInfo);
			holder.tvTime = (TextView) convert.findViewById(R.id.tvTime);
			holder.tvWorkmate = (TextView) convert.findViewById(R.id.tvWorkmate);
			holder.tvBranch = (TextView) convert.findViewById(R.id.tvBranch);
			convert.setTag(holder);
		} else {
			holder = (Holder) convert.getTag();
		}
		HouseFollowBean bean = houseFollowList.get(position);
		holder.tvWorkmate.setText(bean.getName());
		holder.tvInfo.setText(bean.getFollowUpInfo());
		holder.tvTime.setText(bean.getFollowUpTime());
		holder.tvBranch.setText(bean.getBranch());
		return convert;
	}

	class Holder {
		TextView tvInfo = null;
		TextView tvTime = null;
		TextView tvWorkmate = null;
		TextView tvBranch = null;
	}
}
