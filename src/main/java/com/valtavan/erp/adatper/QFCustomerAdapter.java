package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.CustomerBean;

/**
 * Binds CustomerBean rows of the customer lists (QFCustomerListActivity, SearchCustomerActivity,
 * ErpCustomersFragment) to item_lv_customer: name, intention, wanted rooms with the area, and
 * the price range.
 */
public class QFCustomerAdapter extends CustomerListAdapter<CustomerBean> {

    public QFCustomerAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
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
        // e.g. "住宅:二房 福田 车公庙"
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
