package com.valtavan.port.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 端口房源列表一行 (item_fangyuan / item_fangyuan_withcheckbox) 的控件
 */
public class ViewHolderHouse {
    public ImageView imgRoomKey;
    public TextView tv_refresh;
    public View llay_refresh;
    public TextView tv_title;
    public TextView tv_price;
    public TextView tv_floor;
    public TextView tv_roomnum;
    public TextView tv_area;
    public TextView tv_valid;
    public TextView tv_yesterdayCount;
    public TextView tv_updated;
    public CheckBox ckb_item;
}
