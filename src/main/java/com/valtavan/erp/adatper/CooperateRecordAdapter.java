package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavan.erp.model.CooperateRecordBean;
import com.android.qfangjoin.R;

import java.util.List;

/**
 * Shows the caller's list directly without copying it. Later changes to that list appear after
 * notifyDataSetChanged.
 */
public class CooperateRecordAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<CooperateRecordBean> mlist = null;

	public CooperateRecordAdapter(Context context,List<CooperateRecordBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mlist = list;
	}
	
	@Override
	public int getCount() {
		// A null list is shown as empty instead of failing.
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
	public View getView(int position, View convert, ViewGroup parent) {
		Holder holder = null;
		// Rows are inflated once and their view lookups are cached in a Holder tag. Recycled rows
		// reuse that holder.
		if (convert == null) {
			convert = mInflater.inflate(R.layout.item_lv_cooperate_record, null);
			holder = new Holder();
			holder.tvObject  = (TextView) convert.findViewById(R.id.tvObject);
			holder.tvSponsor = (TextView) convert.findViewById(R.id.tvSponsor);
			holder.tvStatus  = (TextView) convert.findViewById(R.id.tvStatus);
			holder.tvAcceptPerson = (TextView) convert.findViewById(R.id.tvAcceptPerson);
			holder.tvTime    = (TextView) convert.findViewById(R.id.tvTime);
			holder.ivType    = (ImageView)convert.findViewById(R.id.ivType);
			holder.tvAcRatio = (TextView) convert.findViewById(R.id.tvAcRatio);
			holder.tvSpRation= (TextView) convert.findViewById(R.id.tvSpRation);
			convert.setTag(holder);
		} else {
			holder = (Holder) convert.getTag();
		}
		CooperateRecordBean cooperate = (CooperateRecordBean) getItem(position);
		holder.tvSponsor.setText(cooperate.getPersonName());
		holder.tvAcceptPerson.setText(cooperate.getObjectPersonName());
		// Ratios are wrapped for display. For example, 30 becomes "(30%)".
		holder.tvAcRatio.setText("("+cooperate.getObjectPersonRatio()+"%)");
		holder.tvSpRation.setText("("+cooperate.getPersonRatio()+"%)");
		holder.tvTime.setText(cooperate.getOperatorTime());
		holder.tvStatus.setText(cooperate.getStatus());
		// Forced visible each time because the row may be recycled.
		holder.tvStatus.setVisibility(View.VISIBLE);
		return convert;
	}

	class Holder {
		TextView tvObject = null;
		TextView tvSponsor = null;
		ImageView ivType = null;
		TextView tvAcceptPerson = null;
		TextView tvStatus = null;
		TextView tvTime = null;
		TextView tvAcRatio = null;
		TextView tvSpRation = null;
	}
}
