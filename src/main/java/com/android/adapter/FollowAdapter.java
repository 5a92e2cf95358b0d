package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtavan.erp.model.FollowBean;
import com.android.qfangjoin.R;
import com.valtavan.follow.FollowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow-up list. The type chosen at construction decides which name is shown in the workmate
 * column.
 */
public class FollowAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private FollowActivity.FollowTypeEnum type;
	private List<FollowBean> mList = new ArrayList<FollowBean>();

	public FollowAdapter(Context context, FollowActivity.FollowTypeEnum type) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.type = type;
	}
	
	/**
	 * Appends to the current rows. A null or empty list is ignored, and the caller must call
	 * notifyDataSetChanged.
	 */
	public void addList(ArrayList<FollowBean> list)
	{
		if(list != null && list.size() > 0)
		{
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.size() > 0 ? mList.get(position) : null;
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
			convert = mInflater.inflate(R.layout.item_lv_follow, null);
			holder = new Holder();
			holder.tvInfo = (TextView) convert.findViewById(R.id.tvContent);
			holder.tvTime = (TextView) convert.findViewById(R.id.tvTime);
			holder.tvWorkmate = (TextView) convert.findViewById(R.id.tvName);
			convert.setTag(holder);
		} else {
			holder = (Holder) convert.getTag();
		}
		FollowBean follow = mList.get(position);
		// Customer follow-ups show the formatted name. All other types show the person name.
		if(FollowActivity.FollowTypeEnum.CustomerFollow == type)
		{
			holder.tvWorkmate.setText(follow.getFormatName());
		}else
		{
			holder.tvWorkmate.setText(follow.getPersonName());
		}
		holder.tvInfo.setText(follow.getContent());
		holder.tvTime.setText(follow.getTime());
		
		return convert;
	}

	class Holder {
		TextView tvInfo = null;
		TextView tvTime = null;
		TextView tvWorkmate = null;
	}
}
