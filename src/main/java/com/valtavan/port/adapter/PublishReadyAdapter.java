package com.valtavan.port.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.activity.PublishReadyListActivity;

/**
 * 待发布（ERP）房源列表的适配器，点击一行交给宿主去发布
 */
public class PublishReadyAdapter extends CustomerListAdapter<HouseBean> {

    private PublishReadyListActivity.PublishReadyTabItem tabItem;
    private IPublishReadyClick listClick;

    public PublishReadyAdapter(Context context, int itemLayoutId, PublishReadyListActivity.PublishReadyTabItem tabItem,
                               IPublishReadyClick listClick) {
        super(context, itemLayoutId);
        this.tabItem = tabItem;
        this.listClick = listClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fangyuan, parent, false);
        }
        final HouseBean house = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(house.getGardenName());
        ((TextView) convertView.findViewById(R.id.tv_roomnum)).setText(house.getBedRoom() + "室" + house.getLivingRoom() + "厅");
        ((TextView) convertView.findViewById(R.id.tv_area)).setText(house.getBuildArea() + "㎡");
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(tabItem.bizType == HouseState.SALE ? house.getPrice() : house.getRent());
        ((TextView) convertView.findViewById(R.id.tv_floor)).setText(house.getBuildingName());
        TextView tvPublish = (TextView) convertView.findViewById(R.id.tv_refresh);
        tvPublish.setText("发布");
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listClick != null) {
                    listClick.onPublishClick(house, tabItem);
                }
            }
        });
        return convertView;
    }

    /**
     * 宿主页面实现：发布一套待发布房源
     */
    public interface IPublishReadyClick {
        void onPublishClick(HouseBean house, PublishReadyListActivity.PublishReadyTabItem tabItem);
    }
}
