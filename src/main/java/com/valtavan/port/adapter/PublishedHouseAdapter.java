package com.valtavan.port.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortRoomPagerResult;

/**
 * 已发布（在线）房源列表的适配器，点击一行交给宿主处理
 */
public class PublishedHouseAdapter extends CustomerListAdapter<PortRoomPagerResult.RoomItem> {

    private ModelWrapper.PublishedTabItem tabItem;
    private IPublishedHouseClick listClick;

    public PublishedHouseAdapter(Context context, int itemLayoutId, ModelWrapper.PublishedTabItem tabItem,
                                 IPublishedHouseClick listClick) {
        super(context, itemLayoutId);
        this.tabItem = tabItem;
        this.listClick = listClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fangyuan, parent, false);
            convertView.findViewById(R.id.llay_refresh).setVisibility(View.GONE);
        }
        final PortRoomPagerResult.RoomItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.gradenName);
        ((TextView) convertView.findViewById(R.id.tv_roomnum)).setText(item.roomBedRoom + "室" + item.roomLivingRoom + "厅");
        ((TextView) convertView.findViewById(R.id.tv_area)).setText(item.roomArea + "㎡");
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(item.roomPrice);
        ((TextView) convertView.findViewById(R.id.tv_floor)).setText(item.roomFloor + "/" + item.roomTotalFloor);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listClick != null) {
                    listClick.onPublishedHouseClick(item, tabItem);
                }
            }
        });
        return convertView;
    }

    /**
     * 宿主页面实现：点击已发布房源
     */
    public interface IPublishedHouseClick {
        void onPublishedHouseClick(PortRoomPagerResult.RoomItem item, ModelWrapper.PublishedTabItem tabItem);
    }
}
