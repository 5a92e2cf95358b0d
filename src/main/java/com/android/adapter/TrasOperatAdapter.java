/*
 * Backs a list of TrasOperatBean records; each row shows sender, name, import type, intention
 * type, a shortened need text, creation time and id. addList appends to the internal list, and
 * getView binds rows, reusing recycled views through the Holder tag.
 */
package com.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavan.erp.model.TrasOperatBean;
import com.android.qfangjoin.R;
import com.valtavan.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TrasOperatAdapter extends BaseAdapter {
	private static final String tag = TrasOperatAdapter.class.getSimpleName();
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<TrasOperatBean> mlist = new ArrayList<TrasOperatBean>();
 
	public TrasOperatAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Appends only non-empty lists and does not call notifyDataSetChanged, so the caller must do
	 * that before the list view shows the new rows.
	 */
	public void addList(List<TrasOperatBean> list) {
		if (null != list && list.size() > 0)
			mlist.addAll(list);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of throwing.
		return mlist.size() > 0 ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_cooperation_customer,
					null);
			holder = new Holder();
			// The name goes to the view with id tvType and the time to the one with id tvEmail.
			holder.tvName = (TextView) convertView.findViewById(R.id.tvType);
			holder.tvImportType = (TextView) convertView
					.findViewById(R.id.tvImportType);
			holder.tvIntentionType = (TextView) convertView
					.findViewById(R.id.tvIntentionType);
			holder.tvNeed = (TextView) convertView.findViewById(R.id.tvNeed);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvEmail);
			holder.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);
			holder.tvId = (TextView) convertView.findViewById(R.id.tvId);
			holder.tvSpo = (TextView) convertView.findViewById(R.id.tvSpo);
			holder.ivType = (ImageView) convertView.findViewById(R.id.ivType);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The list starts empty, never null, so this guard only skips binding when no rows were
		// added.
		if (mlist.size() > 0) {
			TrasOperatBean bean = mlist.get(position); 
			holder.tvSpo.setText(bean.getSendPerson());
			holder.tvName.setText(bean.getName());
			holder.tvImportType.setText(bean.getCustomerImportType());
			holder.tvIntentionType.setText(bean.getIntentionType());
			// The need text passes through Utils.subStr with a limit of 25 before it is shown.
			holder.tvNeed.setText(Utils.subStr(25, bean.getNeed()));
			// createTime is formatted by Utils.getTime with the pattern "yyyy年MM月dd日  HH:mm".
			holder.tvTime.setText(Utils.getTime(bean.getCreateTime(),
					"yyyy年MM月dd日  HH:mm"));
			holder.tvId.setText(bean.getId());
		}
		return convertView;
	}

	/**
	 * Holds the views found once at inflation; getView writes only some of them.
	 */
	class Holder {
		TextView tvName = null;
		TextView tvTime = null;
		TextView tvImportType = null;// 导入方法
		TextView tvIntentionType = null;// 意向类型
		TextView tvNeed = null;// 客户需求
		TextView tvMobile = null;
		TextView tvId = null;
		TextView tvCooperate = null;
		TextView tvSpo = null;
		ImageView ivType = null;
	}
}
