/*
 * Shows houses in a selectable list with the garden name, a price formatted for the given house
 * state and a description line. Selection is kept in each HouseBean's checked flag:
 * switchSelectedState flips it, onBindItemHolder copies it into the CheckBox, and
 * getHouseBeanCheckedList collects the flagged items.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.widget.CheckBox;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.AgentUtil;

import java.util.ArrayList;

public class ShareHouseHouseAdapter extends RecyclerViewBaseAdapter<HouseBean> {
    /**
     * Passed to AgentUtil.formatHousePrice on every bind and fixed for the adapter's lifetime.
     */
    private HouseState houseState;

    public ShareHouseHouseAdapter(Context context, HouseState houseState) {
        super(context, R.layout.item_appointment_pk_house);
        this.houseState = houseState;
    }

    /**
     * Only this one row is rebound, and its CheckBox then shows the new flag.
     */
    public void switchSelectedState(int postion) {
        HouseBean model = getItem(postion);
        model.setChecked(!model.isChecked());
        notifyItemChanged(postion);
    }

    /**
     * Returns a new list every time, empty when there are no items, in adapter order; e.g. items
     * A, B, C with A and C checked give [A, C].
     */
    public ArrayList<HouseBean> getHouseBeanCheckedList() {
        ArrayList<HouseBean> checkedList;
        if (mObjects != null && mObjects.size() != 0) {
            checkedList = new ArrayList<>();
            for (HouseBean item : mObjects) {
                if (item.isChecked()) {
                    checkedList.add(item);
                }
            }
        } else {
            checkedList = new ArrayList<>();
        }
        return checkedList;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        HouseBean item = getItem(position);
        holder.setText(R.id.tvName, item.getGardenName());
        holder.setText(R.id.tvPrice, AgentUtil.formatHousePrice(item, houseState, ""));
        holder.setText(R.id.tvdesc, AgentUtil.formatHouseListDesc1(item));
        CheckBox cbSelect = (CheckBox) holder.getView(R.id.cbSelect);
        cbSelect.setChecked(item.isChecked());
    }

}
