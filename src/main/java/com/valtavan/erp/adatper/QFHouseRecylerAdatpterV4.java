package com.valtavan.erp.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.callback.IHouseListClick;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.HouseListTypeEnumV4;
import com.valtavan.erp.qenum.HouseState;

import java.text.DecimalFormat;

/**
 * Rows of QFHouseFragmentV4's house list (item_lv_qf_house): garden, building and room, layout
 * and area, the price of the list's state, and the distance when the list is of the houses
 * nearby. A tap on a row goes to the IHouseListClick.
 */
public class QFHouseRecylerAdatpterV4 extends RecyclerViewBaseAdapter<HouseBean> {

    protected final HouseListTypeEnumV4 listType;
    private final IHouseListClick houseListClick;
    private final HouseState houseState;
    private boolean nearBy;

    public QFHouseRecylerAdatpterV4(Context context, HouseListTypeEnumV4 listType, IHouseListClick houseListClick,
                                    String houseState) {
        super(context, R.layout.item_lv_qf_house);
        this.listType = listType;
        this.houseListClick = houseListClick;
        this.houseState = houseState == null ? null : HouseState.valueOf(houseState);
    }

    /** 附近房源: the rows show the distance. */
    public void setNearBy(boolean nearBy) {
        this.nearBy = nearBy;
        notifyDataSetChanged();
    }

    /** Whether the rows show the house's picture. */
    protected boolean showPicture() {
        return false;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        final HouseBean bean = getItem(position);
        holder.setText(R.id.tvTitle, bean.getGardenName());
        holder.setText(R.id.tvRoom, join(bean.getBuildingName(), bean.getRoomNumber()));
        String format = join(bean.getFormatHouse1(), bean.getFormatArea());
        if (nearBy) {
            format = join(format, new DecimalFormat("#").format(bean.distance) + "米");
        }
        holder.setText(R.id.tvHouseFormat, format);
        holder.setText(R.id.tvPrice, bean.getFormatPrice(houseState));
        holder.setVisible(R.id.ivHouse, showPicture());
        if (showPicture()) {
            ImageLoader.getInstance().displayImage(bean.getPath(), holder.<android.widget.ImageView>getView(R.id.ivHouse));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseListClick.onHouseClickV4(bean);
            }
        });
    }

    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b == null ? "" : b;
        }
        return TextUtils.isEmpty(b) ? a : a + " " + b;
    }
}
