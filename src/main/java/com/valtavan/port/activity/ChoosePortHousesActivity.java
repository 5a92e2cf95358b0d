/*
 * Lists the user's enabled sale or rental listings from the port server, page by page, and returns
 * the tapped one as a HouseMessage. roomType, read from the intent, picks the title, the request
 * URL, the price unit and the time label. An XListViewHelper subclass supplies the URL, the POST
 * parameters with the page number, the parse type and the row views, and setListView attaches it
 * to the list.
 */
package com.valtavan.port.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.im.model.HouseMessage;
import com.valtavan.port.adapter.ViewHolderHouse;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.PortRoomPagerResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChoosePortHousesActivity extends TopBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();
	private String roomType = "sale";

	@Override
	public String getTopTitle() {
		// Any value other than "sale" or "rent" shows the second-hand title, while getUrl treats
		// every non-sale value as rent.
		return "sale".equals(roomType) ? "选择二手房" : "rent".equals(roomType) ? "选择出租房" : "选择二手房";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_port_house);
		roomType = getIntent().getExtras().getString("roomType");
		// A missing or empty extra falls back to sale listings.
		if (roomType == null || "".equals(roomType)) {
			roomType = "sale";
		}
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private XListView listViewShangjia;
	private XListViewHelper<PortRoomPagerResult.RoomItem> shangjiaListViewHelper;

	public void initViews() {
		listViewShangjia = (XListView) findViewById(R.id.listViewShangjia);

		shangjiaListViewHelper = new XListViewHelper<PortRoomPagerResult.RoomItem>(self, mQueue) {

			@Override
			public String getUrl() {
				String url = null;
				// Chooses the endpoint on each call, so it follows the current roomType.
				if ("sale".equals(roomType)) {
					url = portIp + PortUrls.get_roomlist_sale_url;
				} else {
					url = portIp + PortUrls.get_roomlist_rent_url;
				}
				return url;
			}

			@Override
			public int getMethod() {
				return Request.Method.POST;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				// Asks only for ENABLED listings, 15 per page, with the page number taken from the
				// helper's current page.
				params.put("statuss", "ENABLED");
				params.put("pg", String.valueOf(getPage()));
				params.put("pagesize", "15");
				return params;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<PortRoomPagerResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {

			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolderHouse holder;
				// Inflates the row and caches its views once; recycled rows reuse the holder from
				// the tag.
				if (convertView == null) {
					holder = new ViewHolderHouse();
					convertView = LayoutInflater.from(self).inflate(R.layout.item_fangyuan, parent, false);
					holder.imgRoomKey = (ImageView) convertView.findViewById(R.id.imgRoomKey);
					holder.tv_refresh = (TextView) convertView.findViewById(R.id.tv_refresh);
					holder.llay_refresh = convertView.findViewById(R.id.llay_refresh);

					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
					holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
					holder.tv_roomnum = (TextView) convertView.findViewById(R.id.tv_roomnum);
					holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
					holder.tv_valid = (TextView) convertView.findViewById(R.id.tv_valid);
					holder.tv_yesterdayCount = (TextView) convertView.findViewById(R.id.tv_yesterdayCount);
					holder.tv_updated = (TextView) convertView.findViewById(R.id.tv_updated);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderHouse) convertView.getTag();
				}
				// Declared final so the click listener can capture it; the listener is reset on
				// every bind, so a recycled row returns its current item.
				final PortRoomPagerResult.RoomItem roomItem = getItem(position);

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HouseMessage house;
						// Both branches build the same HouseMessage, with the room layout
						// formatted as "3室2厅" from bedroom and living-room counts.
						if ("rent".equals(roomType)) {
							house = new HouseMessage(1, roomItem.gradenName, roomItem.navigationPicture, roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅", roomItem.roomArea, roomItem.roomPrice, roomItem.shareUrl, roomItem.roomCommentId);
						} else {
							house = new HouseMessage(1, roomItem.gradenName, roomItem.navigationPicture, roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅", roomItem.roomArea, roomItem.roomPrice, roomItem.shareUrl, roomItem.roomCommentId);
						}
						Intent data = new Intent();
						data.putExtra(Extras.OBJECT_KEY, house);
						// Returns the listing under Extras.OBJECT_KEY with RESULT_OK and closes
						// the screen.
						setResult(Activity.RESULT_OK, data);
						finish();
					}
				});

				// This screen hides the refresh controls and the validity label that the shared
				// row layout provides.
				holder.tv_refresh.setText("刷新");
				holder.llay_refresh.setVisibility(View.GONE);
				holder.tv_refresh.setVisibility(View.GONE);
				holder.tv_title.setText(roomItem.gradenName);
				// Rent prices are shown per month and sale prices in units of ten thousand yuan.
				if ("rent".equals(roomType)) {
					holder.tv_price.setText(roomItem.roomPrice + "元/月");
				} else {
					holder.tv_price.setText(roomItem.roomPrice + "万元");
				}

				holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
				holder.tv_roomnum.setText(roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅");
				holder.tv_area.setText(roomItem.roomArea + "平米");
				holder.tv_valid.setVisibility(View.GONE);
				holder.tv_yesterdayCount.setVisibility(View.VISIBLE);
				holder.tv_yesterdayCount.setText("昨日点击：" + roomItem.yesterdayCount);
				// 出租房显示更新时间
				if ("rent".equals(roomType)) {
					// Rentals show their update time, sales their refresh time.
					holder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);
				} else {
					holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);
				}

				return convertView;
			}
		};
		// Binds the helper to the list view.
		shangjiaListViewHelper.setListView(listViewShangjia);
	}

}
