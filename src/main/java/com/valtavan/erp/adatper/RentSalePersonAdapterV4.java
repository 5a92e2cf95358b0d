/*
 * Shows either stores or people in one ListView row layout, chosen by the isManager flag given at
 * construction. When isManager is true, every item is cast to ManagerStore and only its FNAME is
 * shown, with the organisation line hidden. Otherwise every item is cast to ManagerPerson, and its
 * name, organisation and mobile number are shown. The list contents must therefore match the flag.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.ManagerPerson;
import com.valtavan.erp.model.ManagerStore;

public class RentSalePersonAdapterV4 extends CustomerListAdapter {

    /**
     * Decides the cast in getView, so a mismatched item type would throw ClassCastException.
     */
    boolean isManager;

    public RentSalePersonAdapterV4(Context mContext, int itemLayoutId, boolean isManager) {
        super(mContext, itemLayoutId);
        this.isManager = isManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Row views are looked up once and cached in a Holder tag; recycled rows reuse it.
            convertView = (View) mInflater.inflate(R.layout.item_rent_sale_person_v4, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvSalePersonItemName);
            holder.tvOrgName = (TextView) convertView.findViewById(R.id.tvSalePersonItemOrgname);
            holder.tvCell = (TextView) convertView.findViewById(R.id.tvSalePersonItemCell);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (isManager) {
            ManagerStore managerStore = (ManagerStore) getItem(position);
            // Null fields are shown as an empty string rather than the text "null".
            holder.tvName.setText(managerStore.FNAME == null ? "" : managerStore.FNAME);
            holder.tvOrgName.setVisibility(View.GONE);
        } else {
            ManagerPerson managerPerson = (ManagerPerson) getItem(position);
            holder.tvName.setText(managerPerson.name == null ? "" : managerPerson.name);
            holder.tvOrgName.setText(managerPerson.orgName == null ? "" : managerPerson.orgName);
            // The "手机:" prefix is added only when a cell number exists; a null cell leaves the
            // field empty.
            holder.tvCell.setText(managerPerson.cell == null ? "" : "手机:" + managerPerson.cell);
        }

        return convertView;
    }

    class Holder {
        TextView tvName;
        TextView tvOrgName;
        TextView tvCell;
    }
}
