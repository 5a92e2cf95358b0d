/*
 * Lets the user pick ModelWrapper.XFAppointHouseItem entries for an appointment, reusing the same
 * row layout as the HouseBean chooser. Each row shows a name, an average price per square metre,
 * the city and county joined together, and a checkbox. switchSelectedState toggles a row and
 * redraws it, and getCheckedList collects the checked items as IAppointmentHouse.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.widget.CheckBox;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.erp.util.AgentUtil;
import com.valtavan.port.model.IAppointmentHouse;
import com.valtavan.port.model.ModelWrapper;

import java.util.ArrayList;

public class ChooseAppointXFHouseAdapter extends RecyclerViewBaseAdapter<ModelWrapper.XFAppointHouseItem> {

    public ChooseAppointXFHouseAdapter(Context context) {
        super(context, R.layout.item_appointment_pk_house);
    }

    public void switchSelectedState(int postion) {
        final ModelWrapper.XFAppointHouseItem model = getItem(postion);
        model.setChecked(!model.isChecked());
        notifyItemChanged(postion);
    }

    /**
     * Builds a new list on each call, empty when there is no data, and keeps the adapter's order.
     */
    public ArrayList<IAppointmentHouse> getCheckedList() {
        ArrayList<IAppointmentHouse> list;
        if (mObjects == null || mObjects.size() == 0)
            list = new ArrayList<IAppointmentHouse>();
        else {
            list = new ArrayList<>();
            for (ModelWrapper.XFAppointHouseItem item : mObjects) {
                if (item.isChecked()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        final ModelWrapper.XFAppointHouseItem item = getItem(position);
        holder.setText(R.id.tvName, item.name);
        // String concatenation writes avgPrice as it is, with the yuan-per-square-metre suffix and
        // no rounding or number formatting.
        holder.setText(R.id.tvPrice, item.avgPrice+"元/㎡");
        // City and county are joined with two spaces through AgentUtil.joinStr.
        holder.setText(R.id.tvdesc, AgentUtil.joinStr("  ", item.cityName,item.countyName));
        ((CheckBox) holder.getView(R.id.cbSelect)).setChecked(item.isChecked());
    }
}
