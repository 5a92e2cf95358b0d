/*
 * Binds ManagerRecord entries supplied by the CustomerListAdapter base into item_sale_person rows,
 * showing name, organisation, mobile number and short number.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.ManagerRecord;

public class SalePersonAdapter extends CustomerListAdapter<ManagerRecord> {

    public SalePersonAdapter(Context context, int item) {
        super(context, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated and its four TextViews cached in the tag only when no recycled
        // view is passed in; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sale_person, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvSalePersonItemName);
            holder.tvOrgName = (TextView) convertView.findViewById(R.id.tvSalePersonItemOrgname);
            holder.tvCell = (TextView) convertView.findViewById(R.id.tvSalePersonItemCell);
            holder.tvShortNumber = (TextView) convertView.findViewById(R.id.tvSalePersonItemShortName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ManagerRecord salePersonBean = getItem(position);
        // Null fields show as empty text, and the mobile and short numbers get their label prefix
        // only when present, so a missing value leaves no bare label.
        holder.tvName.setText(salePersonBean.name == null ? "" : salePersonBean.name);
        holder.tvOrgName.setText(salePersonBean.orgName == null ? "" : salePersonBean.orgName);
        holder.tvCell.setText(salePersonBean.cell == null ? "" : "手机:"+salePersonBean.cell);
        holder.tvShortNumber.setText(salePersonBean.shortNum == null ? "" : "短号" + salePersonBean.shortNum);
        return convertView;
    }

    class Holder {
        TextView tvName;
        TextView tvOrgName;
        TextView tvCell;
        TextView tvShortNumber;
    }
}
