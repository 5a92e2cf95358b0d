/*
 * Shows a paged list of for-sale rooms with status ENABLED, fetched from the port server, and
 * returns the tapped room's roomCommentId to the screen that opened it. onCreate builds an
 * anonymous XListViewHelper that supplies the request URL, the parameters, the Gson target type
 * and the row binding. setListView then attaches that helper to the XListView. The reply travels
 * in an Intent with result code 107, and the picker closes right away.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.widget.XListView;
import com.valtavan.common.util.MyLogger;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.adapter.ViewHolderHouse;
import com.valtavan.port.model.PortRoomPagerResult;
import com.valtavan.port.model.PortRoomPagerResult.RoomItem;
import com.valtavan.port.helper.XListViewHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择二手房
 */
public class ChooseRecommendHouseActivity extends TopBaseActivity {
	private MyLogger mylogger = MyLogger.getLogger();
	private XListView listView1;
	private XListViewHelper<RoomItem> listViewHelper;
	/**
	 * Passed to setResult as the result code itself, not RESULT_OK, so the receiving
	 * onActivityResult sees 107 in its resultCode argument.
	 */
	protected static final int code = 107;

	@Override
	public String getTopTitle() {
		return "选择二手房";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_xlist);

		listView1 = (XListView) findViewById(R.id.listView1);

		// Each override below is a hook the helper calls while it builds a request, parses the
		// reply or fills a row; the helper is given the activity and the base class's shared
		// mQueue.
		listViewHelper = new XListViewHelper<RoomItem>(self, mQueue) {

			@Override
			public String getUrl() {
				return portIp + PortUrls.get_roomlist_sale_url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("statuss", "ENABLED");
				// The page number comes from the helper through getPage(), so each load asks for
				// the helper's current page, with a fixed size of 15 items.
				params.put("pg", String.valueOf(getPage()));
				params.put("pagesize", "15");
				return params;
			}

			@Override
			public Type getDefineType() {
				// The whole response body is deserialized into PortRoomPagerResult; getItem later
				// yields RoomItem entries for the rows.
				return new TypeToken<PortRoomPagerResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {

			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				ViewHolderHouse viewholder = null;
				// A freshly inflated row looks up its child views once and stores them in a
				// ViewHolderHouse tag; a recycled row reads that holder back instead of searching
				// again.
				if (convertView == null) {
					viewholder = new ViewHolderHouse();
					convertView = LayoutInflater.from(self).inflate(
							R.layout.item_fangyuan, parent, false);
					viewholder.imgRoomKey = (ImageView) convertView
							.findViewById(R.id.imgRoomKey);
					viewholder.tv_refresh = (TextView) convertView
							.findViewById(R.id.tv_refresh);
					viewholder.llay_refresh = convertView
							.findViewById(R.id.llay_refresh);
					viewholder.tv_title = (TextView) convertView
							.findViewById(R.id.tv_title);
					viewholder.tv_price = (TextView) convertView
							.findViewById(R.id.tv_price);
					viewholder.tv_floor = (TextView) convertView
							.findViewById(R.id.tv_floor);
					viewholder.tv_roomnum = (TextView) convertView
							.findViewById(R.id.tv_roomnum);
					viewholder.tv_area = (TextView) convertView
							.findViewById(R.id.tv_area);
					viewholder.tv_valid = (TextView) convertView
							.findViewById(R.id.tv_valid);
					viewholder.tv_yesterdayCount = (TextView) convertView
							.findViewById(R.id.tv_yesterdayCount);
					viewholder.tv_updated = (TextView) convertView
							.findViewById(R.id.tv_updated);

					convertView.setTag(viewholder);
				} else {
					viewholder = (ViewHolderHouse) convertView.getTag();
				}

				// The click listener is replaced on every bind, so a recycled row returns the item
				// at its current position, not the one it was first built for.
				final RoomItem roomItem = getItem(position);

				// 点击事件
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("roomCommentId",
								roomItem.roomCommentId);
						// Only roomCommentId goes back, and finish() closes the picker at once so
						// the caller resumes with the data.
						setResult(code, data);
						finish();
					}
				});
				
				// Refresh controls and the validity label of the shared item_fangyuan layout are
				// hidden, and the click count is shown, on every bind, so reused rows look the
				// same.
				viewholder.llay_refresh.setVisibility(View.GONE);
				viewholder.tv_refresh.setVisibility(View.GONE);
				viewholder.tv_title.setText(roomItem.gradenName);
				// Text is built by concatenation; for example floor 5 of 30 renders as "5/30层，"
				// and 3 bedrooms with 2 living rooms render as "3室2厅".
				viewholder.tv_price.setText(roomItem.roomPrice + "万元");
				viewholder.tv_floor.setText(roomItem.roomFloor + "/"
						+ roomItem.roomTotalFloor + "层，");
				viewholder.tv_roomnum.setText(roomItem.roomBedRoom + "室"
						+ roomItem.roomLivingRoom + "厅");
				viewholder.tv_area.setText(roomItem.roomArea + "平米");

				viewholder.tv_valid.setVisibility(View.GONE);
				viewholder.tv_yesterdayCount.setVisibility(View.VISIBLE);
				viewholder.tv_yesterdayCount.setText("昨日点击："
						+ roomItem.yesterdayCount);
				viewholder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);

				return convertView;
			}
		};
		listViewHelper.setListView(listView1);
	}
}
