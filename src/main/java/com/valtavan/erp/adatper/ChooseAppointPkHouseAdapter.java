/*
 * Lets the user pick houses for an appointment from HouseBean rows. Each row shows a garden name,
 * a price formatted for the given HouseState, a description and a checkbox. switchSelectedState
 * toggles a row and redraws it. getCheckedList returns the checked houses typed as
 * IAppointmentHouse, and getHouseBeanCheckedList returns the same houses as HouseBean.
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
import com.valtavan.port.model.IAppointmentHouse;

import java.util.ArrayList;

public class ChooseAppointPkHouseAdapter extends RecyclerViewBaseAdapter<HouseBean> {
    /**
     * Passed to AgentUtil.formatHousePrice on every bind, so all rows format their price for the
     * same state.
     */
    private HouseState houseState;

    public ChooseAppointPkHouseAdapter(Context context, HouseState houseState) {
        super(context, R.layout.item_appointment_pk_house);
        this.houseState = houseState;
    }

    public void switchSelectedState(int postion) {
        final HouseBean model = getItem(postion);
        model.setChecked(!model.isChecked());
        notifyItemChanged(postion);
    }

    /**
     * Adding a HouseBean to this list compiles only because HouseBean is an IAppointmentHouse.
     * Each call builds a fresh list, which is empty when no data is loaded.
     */
    public ArrayList<IAppointmentHouse> getCheckedList() {
        ArrayList<IAppointmentHouse> list;
        if (mObjects == null || mObjects.size() == 0)
            list = new ArrayList<IAppointmentHouse>();
        else {
            list = new ArrayList<>();
            for (HouseBean item : mObjects) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
        }
        return list;
    }
    /**
     * Same scan as getCheckedList, but it keeps the concrete HouseBean type for callers that need
     * its fields.
     */
    public ArrayList<HouseBean> getHouseBeanCheckedList() {
        ArrayList<HouseBean> list;
        if (mObjects == null || mObjects.size() == 0)
            list = new ArrayList<HouseBean>();
        else {
            list = new ArrayList<>();
            for (HouseBean item : mObjects) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        // The checkbox only mirrors the model's flag on each bind, and this adapter attaches no
        // listener to it, so selection changes go through switchSelectedState.
        final HouseBean item = getItem(position);
        holder.setText(R.id.tvName, item.getGardenName());
        holder.setText(R.id.tvPrice, AgentUtil.formatHousePrice(item,houseState,""));
        holder.setText(R.id.tvdesc, AgentUtil.formatHouseListDesc(item));
        ((CheckBox) holder.getView(R.id.cbSelect)).setChecked(item.isChecked());
    }
}
