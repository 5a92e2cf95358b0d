package com.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bean.CustomerBean;
import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;

import java.util.List;

/**
 * 客户列表适配器: the customers of CustomerActivity and the quick search (QsCustomer), one
 * item_lv_customer row each: name, intention, wanted rooms with the district, price and area.
 * addList appends a loaded page.
 */
public class CustomerAdapter extends CustomerListAdapter<CustomerBean> {

	public CustomerAdapter(Context context) {
		super(context, R.layout.item_lv_customer);
	}

	/**
	 * 追加一页客户
	 */
	public void addList(List<CustomerBean> list) {
		if (list != null) {
			addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lv_customer, null);
			holder = new Holder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvIntention = (TextView) convertView.findViewById(R.id.tvIntention);
			holder.tvFormat = (TextView) convertView.findViewById(R.id.tvFormat);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CustomerBean bean = getItem(position);
		holder.tvName.setText(bean.getName());
		holder.tvIntention.setText(bean.getFormatIntentionType());
		StringBuilder format = new StringBuilder(bean.getFormatHouseFormat());
		String district = bean.getFormatDistrict();
		if (district.length() > 0) {
			format.append(format.length() > 0 ? " " : "").append(district);
		}
		holder.tvFormat.setText(format.toString());
		holder.tvPrice.setText(bean.getFormatPrice() + "  " + bean.getFormatArea());
		return convertView;
	}

	class Holder {
		TextView tvName;
		TextView tvIntention;
		TextView tvFormat;
		TextView tvPrice;
	}
}
