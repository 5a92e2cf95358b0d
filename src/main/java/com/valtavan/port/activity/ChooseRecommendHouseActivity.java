/*
 * Lets the user pick one enabled second-hand sale listing and returns its roomCommentId to the
 * caller. An XListViewHelper subclass pages through the sale room list 15 items at a time,
 * requesting the helper's current page on each load. Each row shows the estate name, total price,
 * floor, layout, area, yesterday's clicks and refresh time. Tapping a row puts its roomCommentId
 * into the result intent with result code 107 and finishes.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.adapter.ViewHolderHouse;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.PortRoomPagerResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChooseRecommendHouseActivity extends TopBaseActivity {

    /**
     * 选择推荐房源
     */
    protected static final int code = 107;//选择推荐房源
    private XListView listView1;
    private XListViewHelper<PortRoomPagerResult.RoomItem> listViewHelper;
    private MyLogger mylogger = MyLogger.getLogger();

    @Override
    public String getTopTitle() {

        return "选择二手房";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_choose_xlist);

        listView1 = (XListView) findViewById(R.id.listView1);
        listViewHelper = new XListViewHelper<PortRoomPagerResult.RoomItem>(self, mQueue) {

            @Override
            public String getUrl() {
                // The endpoint is built from the base portIp plus the sale room list path, so it
                // follows whatever host BaseActivity currently holds.
                return BaseActivity.portIp + PortUrls.get_roomlist_sale_url;
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public Type getDefineType() {
                Type t = new TypeToken<PortRoomPagerResult>() {
                }.getType();
                return t;
            }

            @Override
            public Map<String, String> getParam() {
                Map<String, String> param = new HashMap<String, String>();
                // Only listings with status ENABLED are requested.
                param.put("statuss", "ENABLED");
                // getPage comes from the helper, so each load or load-more sends the page it is
                // currently on; with pagesize 15, page 2 covers items 16 to 30.
                param.put("pg", String.valueOf(getPage()));
                param.put("pagesize", "15");
                return param;
            }

            @Override
            public void finishParse() {
            }

            @Override
            public View getItemView(int position, View convertView,
                                    ViewGroup parent) {
                ViewHolderHouse holder;
                // Holder pattern: child views are looked up once when a row is inflated and kept
                // in the tag, so recycled rows skip the findViewById calls.
                if (convertView == null) {
                    holder = new ViewHolderHouse();
                    convertView = LayoutInflater.from(self).inflate(
                            R.layout.item_fangyuan, parent, false);
                    holder.imgRoomKey = (ImageView) convertView
                            .findViewById(R.id.imgRoomKey);
                    holder.tv_refresh = (TextView) convertView
                            .findViewById(R.id.tv_refresh);
                    holder.llay_refresh = convertView
                            .findViewById(R.id.llay_refresh);
                    holder.tv_title = (TextView) convertView
                            .findViewById(R.id.tv_title);
                    holder.tv_price = (TextView) convertView
                            .findViewById(R.id.tv_price);
                    holder.tv_floor = (TextView) convertView
                            .findViewById(R.id.tv_floor);
                    holder.tv_roomnum = (TextView) convertView
                            .findViewById(R.id.tv_roomnum);
                    holder.tv_area = (TextView) convertView
                            .findViewById(R.id.tv_area);

                    holder.tv_valid = (TextView) convertView
                            .findViewById(R.id.tv_valid);
                    holder.tv_yesterdayCount = (TextView) convertView
                            .findViewById(R.id.tv_yesterdayCount);
                    holder.tv_updated = (TextView) convertView
                            .findViewById(R.id.tv_updated);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderHouse) convertView.getTag();
                }
                // Declared final so the click listener below can capture this row's item.
                final PortRoomPagerResult.RoomItem roomItem = getItem(position);

                // The listener is reattached on every bind because it captures roomItem; a
                // recycled row therefore returns the id of the listing it now displays.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("roomCommentId", roomItem.roomCommentId);
                        setResult(code, intent);
                        finish();
                    }
                });

                // Visibility is set on every bind so a recycled row never keeps state from an
                // earlier use: refresh controls and the validity label stay hidden, and the click
                // count stays shown.
                holder.llay_refresh.setVisibility(View.GONE);
                holder.tv_refresh.setVisibility(View.GONE);
                holder.tv_title.setText(roomItem.gradenName);// 标题
                holder.tv_price.setText(roomItem.roomPrice + "万元");// 总价
                // For example, roomFloor 5 and roomTotalFloor 18 display as "5/18层，".
                holder.tv_floor.setText(roomItem.roomFloor + "/"
                        + roomItem.roomTotalFloor + "层，");
                // For example, 3 bedrooms and 2 living rooms display as "3室2厅".
                holder.tv_roomnum.setText(roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom
                        + "厅");
                holder.tv_area.setText(roomItem.roomArea + "平米");// 平米
                holder.tv_valid.setVisibility(View.GONE);
                holder.tv_yesterdayCount.setVisibility(View.VISIBLE);
                holder.tv_yesterdayCount.setText("昨日点击："
                        + roomItem.yesterdayCount);
                holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);// 刷新标记

                return convertView;
            }

        };
        listViewHelper.setListView(listView1);

    }
}
