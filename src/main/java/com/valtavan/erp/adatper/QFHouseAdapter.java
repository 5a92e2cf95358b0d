package com.valtavan.erp.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.PanelSourceModel;
import com.valtavan.erp.qenum.HouseState;

/**
 * Rows of the house lists (QFHouseListActivity, QFGardenHouseActivity): garden, building and
 * room, layout and area, and the price of the list's state (the sold or rented price on the sold
 * and rented panels). A tap on the picture or on the row goes to the onHouseClick the list gives.
 */
public class QFHouseAdapter extends CustomerListAdapter<HouseBean> {

    private final boolean showPicture;
    private final HouseState houseState;
    private final onHouseClick houseClick;
    private PanelSourceModel panelSourceModel;

    public QFHouseAdapter(Context context, int itemLayoutId, boolean showPicture, HouseState houseState,
                          onHouseClick houseClick) {
        super(context, itemLayoutId);
        this.showPicture = showPicture;
        this.houseState = houseState;
        this.houseClick = houseClick;
    }

    /** 盘源类型: the sold and rented panels show the deal price */
    public void setPanelSourceModel(PanelSourceModel panelSourceModel) {
        this.panelSourceModel = panelSourceModel;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lv_qf_house, null);
            holder = new Holder();
            holder.ivHouse = (ImageView) convertView.findViewById(R.id.ivHouse);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvRoom = (TextView) convertView.findViewById(R.id.tvRoom);
            holder.tvHouseFormat = (TextView) convertView.findViewById(R.id.tvHouseFormat);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final HouseBean bean = getItem(position);
        holder.tvTitle.setText(bean.getGardenName());
        holder.tvRoom.setText(join(bean.getBuildingName(), bean.getRoomNumber()));
        holder.tvHouseFormat.setText(join(bean.getFormatHouse1(), bean.getFormatArea()));
        if (panelSourceModel == PanelSourceModel.SOLD || panelSourceModel == PanelSourceModel.RENTED) {
            holder.tvPrice.setText(bean.getSoldRentedPrice());
        } else {
            holder.tvPrice.setText(bean.getFormatPrice(houseState));
        }
        if (showPicture) {
            holder.ivHouse.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getPath(), holder.ivHouse);
        } else {
            holder.ivHouse.setVisibility(View.GONE);
        }
        holder.ivHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseClick.imgeClick(bean);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseClick.detailClick(bean);
            }
        });
        return convertView;
    }

    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b == null ? "" : b;
        }
        return TextUtils.isEmpty(b) ? a : a + " " + b;
    }

    /** 列表行的点击: 图片 (看房源图片) 或 行本身 (房源详情) */
    public interface onHouseClick {
        void imgeClick(HouseBean bean);

        void detailClick(HouseBean bean);
    }

    class Holder {
        ImageView ivHouse;
        TextView tvTitle;
        TextView tvRoom;
        TextView tvHouseFormat;
        TextView tvPrice;
    }
}
