/*
 * Shows each HDetialMoreOperationEnum constant as a card with the constant's description and
 * image. Rows are recycled through a small view holder.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.widget.CardLinearLayout;
import com.valtavan.erp.qenum.HDetialMoreOperationEnum;

import java.util.List;

public class HDetailOperationAdapter extends CustomerListAdapter<HDetialMoreOperationEnum> {

	public HDetailOperationAdapter(Context context) {
		super(context);
	}

	public HDetailOperationAdapter(Context context, int itemLayoutId, List<HDetialMoreOperationEnum> mObjects) {
		super(context, itemLayoutId, mObjects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled row carries its Holder in the view tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_hd_more_operation, null);
			holder = new Holder();
			holder.cardLayout = (CardLinearLayout) convertView.findViewById(R.id.cardLayout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HDetialMoreOperationEnum operaItem = getItem(position);
		holder.cardLayout.setText(operaItem.getDesc());
		holder.cardLayout.setImageResource(operaItem.getImgResId());
		// The card's tag holds the constant's name(), which Enum.valueOf turns back into the same
		// constant.
		holder.cardLayout.setTag(operaItem.name());
		return convertView;
	}

	class Holder {
		CardLinearLayout cardLayout;

	}
}
