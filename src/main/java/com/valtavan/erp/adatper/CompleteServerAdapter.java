/*
 * Binds completed value-added service orders to rows showing the product name and effective date,
 * over the item list held by CustomerListAdapter.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.CompleteOrderBean;

/**
 * 增值服务完成单
 */
public class CompleteServerAdapter extends CustomerListAdapter<CompleteOrderBean> {

    public CompleteServerAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView gets inflated, and its views are cached in a Holder on the tag, so
        // recycled rows skip the lookups. The row layout is fixed here; itemLayoutId is only
        // passed to the superclass.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_complete_server, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_Time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CompleteOrderBean item = getItem(position);
        holder.tvTime.setText(item.getEffectDate());
        holder.tvName.setText(item.getProductName());
        return convertView;
    }

    class Holder {
        TextView tvName = null;
        TextView tvTime = null;
    }
}
