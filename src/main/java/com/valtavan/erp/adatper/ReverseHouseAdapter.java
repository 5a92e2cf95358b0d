/*
 * Binds the properties of a viewing appointment into RecyclerView rows. The row kind follows which
 * field is filled first. A houseId gives a resale listing whose summary depends on houseState.
 * Otherwise a newHouseId gives a new-house summary with city, area and unit price, and otherwise a
 * bare newHouse name is shown. With none of these, the type badge is hidden. The remark and
 * lead-intention lines show only when they have content.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.IntentionEnum;
import com.valtavan.port.model.ModelWrapper;

/*
* 预约看房列表适配器
* */
public class ReverseHouseAdapter extends RecyclerViewBaseAdapter<ModelWrapper.AppointmentLeadProperty> {

    public ReverseHouseAdapter(Context context) {
        super(context, R.layout.item_reverse_house);
    }

    /**
     * The badge text and background go to tv_house_state, while visibility is switched on tv_type.
     */
    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        ModelWrapper.AppointmentLeadProperty model = getItem(position);

        TextView tv_type = (TextView) holder.getView(R.id.tv_house_state);
        // tv_type is made visible first, so a recycled row hidden by the final else branch is
        // shown again.
        holder.setVisible(R.id.tv_type, true);
        if (!TextUtils.isEmpty(model.houseId)) {
            //二手房
            String houseName = model.gardenName;
            // Garden names longer than 7 characters are cut to their first 7 plus "...". A
            // 9-character name becomes 7 characters followed by "...".
            if (!TextUtils.isEmpty(model.gardenName) && model.gardenName.length() > 7) {
                houseName = model.gardenName.substring(0, 7) + "...";
            }
            // For SALE, an area of 89 and a salePrice of 300 end the summary with "89㎡  300万".
            if (TextUtils.equals(HouseState.SALE.name(), model.houseState)) {
                holder.setText(R.id.tv_house_format, houseName + "  " +
                        model.buildingName + model.roomNum + "  " +
                        model.roomPattern + "  " + model.houseArea + "㎡  " + model.salePrice + "万");

            } else if (TextUtils.equals(HouseState.RENT.name(), model.houseState)) {
                // For RENT, rentPrice is shown per month with "元/月".
                holder.setText(R.id.tv_house_format, houseName + "  "
                        + model.buildingName + model.roomNum
                        + "  " + model.roomPattern + "  "
                        + model.houseArea + "㎡  " + model.rentPrice + "元/月");

            } else if (TextUtils.equals(HouseState.RENT_SALE.name(), model.houseState)) {

                // For RENT_SALE, housePrice is appended with no unit.
                holder.setText(R.id.tv_house_format, houseName + "  "
                        + model.buildingName + model.roomNum
                        + "  " + model.roomPattern + "  "
                        + model.houseArea + "㎡  " + model.housePrice);

            } else {

                // Any other houseState shows the summary without a price.
                holder.setText(R.id.tv_house_format, houseName + "  "
                        + model.buildingName + model.roomNum
                        + "  " + model.roomPattern + "  "
                        + model.houseArea + "㎡");
            }

            // Resale rows take the badge text from houseStateDesc on the sale shape.
            tv_type.setText(model.houseStateDesc);
            tv_type.setBackgroundResource(R.drawable.shape_see_house_sale);

        } else if (!TextUtils.isEmpty(model.newHouseId)) {
            //新房
            holder.setText(R.id.tv_house_format, model.newHouse + "  "
                    + model.newHouseCity + " " + model.newHouseArea
                    + "  " + (TextUtils.isEmpty(model.newHousePrice) ? "" : (model.newHousePrice + "元/㎡")));
            // New-house rows get the "新" badge on the new-house shape. The unit price part is
            // dropped when newHousePrice is empty.
            tv_type.setText("新");
            tv_type.setBackgroundResource(R.drawable.shape_see_house_new);

        } else if (!TextUtils.isEmpty(model.newHouse)) {
            //非合作楼盘
            holder.setText(R.id.tv_house_format, model.newHouse);
            // A newHouse name without a newHouseId shows just that name with the same "新" badge.
            tv_type.setText("新");
            tv_type.setBackgroundResource(R.drawable.shape_see_house_new);
        } else {
            // No id and no name means no badge; tv_house_format keeps whatever text the holder
            // had.
            holder.setVisible(R.id.tv_type, false);
        }
        // An empty or null remark hides the line; otherwise it is shown with the "备注: " prefix.
        if (TextUtils.isEmpty(model.remark)) {
            holder.setVisible(R.id.tv_remark, false);
        } else {
            holder.setVisible(R.id.tv_remark, true);
            holder.setText(R.id.tv_remark, "备注: " + model.remark);
        }

        if (TextUtils.isEmpty(model.leadIntention)) {
            holder.setVisible(R.id.tv_intent, false);
        } else {
            // An intention id is shown only when IntentionEnum.getEnumById finds a constant for
            // it; a null result hides the line.
            IntentionEnum intentionEnum = IntentionEnum.getEnumById(model.leadIntention);
            if (intentionEnum != null) {
                holder.setVisible(R.id.tv_intent, true);
                holder.setText(R.id.tv_intent, intentionEnum.getDesc());
            } else {
                holder.setVisible(R.id.tv_intent, false);
            }
        }
    }
}
