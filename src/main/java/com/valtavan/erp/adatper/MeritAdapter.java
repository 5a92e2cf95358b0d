/*
 * Shows monthly performance rows from MeritBean: sale, rent, total and rank figures, with rows
 * reused through a Holder kept in each row's tag. Row 0 is shown differently: llHide is hidden and
 * the month text is shown as it is, while every later row shows llHide and adds "月" after the
 * month. The flag passed to the constructor picks the rank label for all rows.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.erp.model.MeritBean;
import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: MeritAdapter.java
 * @Description: 业绩详情
 */
public class MeritAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<MeritBean> mlist = new ArrayList<MeritBean>();
	/**
	 * True shows the label "大区排名" and false shows "公司排名". The same label is used on every row.
	 */
	private boolean bl;

	public MeritAdapter(Context context,boolean bl) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.bl=bl;
	}

	/**
	 * Appends only. Null or empty input is ignored, and the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void addList(ArrayList<MeritBean> list) {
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
		// A new row is inflated and its views are looked up once. A recycled row gets them back
		// from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_merit, null);
			holder = new Holder();
			holder.tvSale = (TextView) convertView.findViewById(R.id.tvSale);
			holder.tvRent = (TextView) convertView.findViewById(R.id.tvRent);
			holder.tvPaiMing = (TextView) convertView.findViewById(R.id.tvPaiMing);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.tvTotalYeji = (TextView) convertView.findViewById(R.id.tvTotalYeji);
			holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
			holder.llHide=(LinearLayout)convertView.findViewById(R.id.llHide);
			holder.llHide1=(LinearLayout)convertView.findViewById(R.id.llHide1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag() ;
		}
		final MeritBean item = (MeritBean) this.getItem(position);
		// Both branches set visibility and month text because a recycled row may come from the
		// other kind of position. Month "3" shows as "3月" at position 2 but as "3" at position 0.
		if(position==0){
			holder.llHide.setVisibility(View.GONE);
			holder.tvMonth.setText(item.getMonth());
		}else{
		holder.llHide.setVisibility(View.VISIBLE);
		holder.tvMonth.setText(item.getMonth()+"月");
		}
		holder.tvPaiMing.setText(item.getFormaSaleRank());
		holder.tvSale.setText(item.getFormaSale());
		holder.tvType.setText(bl?"大区排名":"公司排名");
		holder.tvRent.setText(item.getFormaRent());
		holder.tvTotalYeji.setText(item.getFormaTotalAchieve());
		return convertView;
	}

	class Holder {
		TextView tvSale = null;
		TextView tvRent = null;
		TextView tvPaiMing = null;
		TextView tvMonth = null;
		TextView tvTotalYeji= null;
		TextView tvType= null;
		LinearLayout llHide,llHide1;
	}

}
