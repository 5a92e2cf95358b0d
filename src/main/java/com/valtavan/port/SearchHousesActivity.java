/*
 * Lets the user search listings of one type by estate name and act on each result. onCreate reads
 * roomType from the intent and derives bizType, then initViews wires a debounced text watcher and
 * a paging list helper whose URL, parameters and row layout depend on roomType. Once typing pauses
 * for 800 ms, filterData stores the keyword that getParam sends and shows or hides the list. Each
 * row's action button, chosen by the item's status, refreshes the listing after a quota check,
 * puts it on sale through a background task, or opens the edit screen, and both tasks reload the
 * list on success.
 */
package com.valtavan.port;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.widget.ClearableEditText;
import com.valtavan.common.widget.XListView;
import com.valtavan.common.util.MyLogger;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.adapter.ViewHolderHouse;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.PortRoomPagerResult;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.helper.XListViewHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SearchHousesActivity extends TopBaseActivity {
	private ClearableEditText editText1;
	private XListView listView;
	private MyLogger mylogger = MyLogger.getLogger();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_house);
		Bundle bundle = getIntent().getExtras();
		// roomType drives the URL choice, the price unit and the extra passed to the detail
		// screen, while the upper-case bizType is what the refresh and list-up tasks send.
		roomType = bundle.getString("roomType");
		// 当房源类型为空或没有时，按售房处理
		if (null == roomType || "".equals(roomType)) {
			roomType = "sale";
			bizType = "SALE";
		} else {
			// A value other than rent or sale keeps bizType at its field default SALE, yet getUrl
			// then takes the rent URL because it tests only for sale.
			if ("rent".equals(roomType)) {
				bizType = "RENT";
			} else if ("sale".equals(roomType)) {
				bizType = "SALE";
			}
		}
		mylogger.w("roomType == " + roomType);
		this.initViews();
	}

	private View backBtn;

	public void initViews() {
		backBtn = findViewById(R.id.btnCancel);
		this.backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.listView = (XListView) findViewById(R.id.listView);
		editText1 = (ClearableEditText) findViewById(R.id.editText1);
		this.editText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, int start,
					int before, int count) {
				// Posting to the view moves the counter update onto the main thread, where the
				// delayed checks also run, so the counter is only touched from one thread.
				backBtn.post(new Runnable() {
					@Override
					public void run() {
						// 延迟800毫秒，如果在这期间没有
						// 新的输入，就执行filterData

						dedayRunCount++;
						// dedayRunCount counts pending delayed checks and only the one that finds
						// it at 1, the last posted, calls filterData. Example: typing a then ab
						// within 800 ms raises it to 2; the first check sees 2 and just drops it
						// to 1, the second sees 1, filters on ab and leaves 0.
						backBtn.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (dedayRunCount == 1) {
									filterData(s.toString());
								}
								dedayRunCount--;
							}
						}, 800);

					}
				});

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		/** 房源视图 */
		this.searchRoomListViewHelper = new XListViewHelper<PortRoomPagerResult.RoomItem>(self,
				mQueue) {

			// The helper built here pulls pages through getUrl, getMethod and getParam, parses
			// them as getDefineType says, and draws each RoomItem with getItemView.
			@Override
			public String getUrl() {
				String url;
				if ("sale".equals(roomType)) {
					url = portIp + PortUrls.get_search_roomlist_sale_url;// 获取小区房源信息
				} else {
					url = portIp + PortUrls.get_search_roomlist_rent_url;// 获取小区房源信息
				}
				return url;

			}

			@Override
			public int getMethod() {
				// POST
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<String, String>();
				// keyWord is set only by filterData, so it holds the text from the last debounced
				// search.
				map.put("gardenName", keyWord);
				map.put("statuss", "");
				// The page sent is one more than getPage(), so helper page 0 goes out as pg=1, and
				// each page asks for 15 rows.
				map.put("pg", "" + (getPage() + 1));
				map.put("pagesize", "15");
				return map;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<PortRoomPagerResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				// handledResult is cast to the type getDefineType names; leftRefreshCount is
				// copied into refreshedTotalCount, which the refresh dialog later parses as the
				// remaining quota, and the copy runs on the UI thread where that dialog code also
				// runs.
				final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;
				self.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						refreshedCount = statistic.refreshedCount;
						refreshedTotalCount = statistic.leftRefreshCount;

					}
				});
			}

			@Override
			public View getItemView(int position, View view, ViewGroup parent) {
				ViewHolderHouse mHolder = null;
				// Rows are reused: a new row inflates item_fangyuan and caches its child views in
				// a ViewHolderHouse tag, while a reused row reads that holder back.
				if (view == null) {
					mHolder = new ViewHolderHouse();
					view = LayoutInflater.from(self)
							.inflate(R.layout.item_fangyuan, parent, false);

					mHolder.imgRoomKey = (ImageView) view
							.findViewById(R.id.imgRoomKey);
					mHolder.tv_refresh = (TextView) view
							.findViewById(R.id.tv_refresh);
					mHolder.llay_refresh = view.findViewById(R.id.llay_refresh);
					mHolder.tv_title = (TextView) view
							.findViewById(R.id.tv_title);
					mHolder.tv_price = (TextView) view
							.findViewById(R.id.tv_price);
					mHolder.tv_floor = (TextView) view
							.findViewById(R.id.tv_floor);
					mHolder.tv_roomnum = (TextView) view
							.findViewById(R.id.tv_roomnum);
					mHolder.tv_area = (TextView) view.findViewById(R.id.tv_area);
					mHolder.tv_valid = (TextView) view
							.findViewById(R.id.tv_valid);
					mHolder.tv_yesterdayCount = (TextView) view
							.findViewById(R.id.tv_yesterdayCount);
					mHolder.tv_updated = (TextView) view
							.findViewById(R.id.tv_updated);
					view.setTag(mHolder);
				} else {
					mHolder = (ViewHolderHouse) view.getTag();
				}
				final PortRoomPagerResult.RoomItem roomItem = getItem(position);
				// Listeners are set again on every bind so a reused row acts on the item now at
				// this position, not the one it showed before.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(v.getContext(),
								FangyuanDetailActivity.class);
						intent.putExtra("roomCommentId", roomItem.roomCommentId);
						intent.putExtra("bizType", roomType);
						mylogger.i("bizType==" + roomType + ",roomCommentId=="
								+ roomItem.roomCommentId);
						startActivity(intent);
					}
				});
				mHolder.llay_refresh.setVisibility(View.VISIBLE);
				mHolder.tv_refresh.setVisibility(View.VISIBLE);
				mHolder.tv_refresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if ("ENABLED".equals(roomItem.roomStatusId)) {
							// refreshedTotalCount defaults to 0 and a value that does not parse
							// leaves 0, so the dialog then reports no refreshes left.
							int canRefreshedCount = 0;
							try {
								canRefreshedCount = Integer
										.parseInt(refreshedTotalCount);
							} catch (NumberFormatException e) {
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									self);
							builder.setTitle("提示");
							if (canRefreshedCount <= 0) {
								builder.setMessage("您今天的刷新机会已用完，谢谢。");
								builder.setNegativeButton("确定", null);
							} else {
								builder.setMessage("您今天还有"
										+ canRefreshedCount + "次刷新机会，是否确认刷新？");
								// The negative button labelled confirm starts the refresh, while
								// the positive one labelled cancel only closes the dialog.
								builder.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												new RefreshRoomTask()
														.execute(
																roomItem.roomCommentId,
																bizType);
											}

										}).setPositiveButton("取消", null);
							}

							// Not cancelable, so the dialog closes only through one of its
							// buttons.
							builder.setCancelable(false);
							builder.create().show();
						} else if ("NEW".equals(roomItem.roomStatusId)) {// 房源上架
							// A NEW listing is put on sale directly with no confirmation, sending
							// the upper-case bizType.
							new UpRoomTask().execute(roomItem.roomCommentId,
									bizType);
						} else if ("OVERDUE".equals(roomItem.roomStatusId)
								|| "EDIT".equals(roomItem.roomStatusId)) {
							// OVERDUE and EDIT items open ReleaseHomesActivity in edit mode, keyed
							// by roomCommentId.
							Intent intent = new Intent(self,
									ReleaseHomesActivity.class);
							intent.putExtra("Edit", true);
							intent.putExtra("roomId", roomItem.roomCommentId);
							startActivity(intent);

						}

					}
				});

				// These status tests match the click handler and pick the button label, whether
				// the valid marker or yesterday's clicks show, and which timestamp appears;
				// enabled rent listings show update time, other enabled listings show refresh
				// time.
				if ("ENABLED".equals(roomItem.roomStatusId)) // 可用房源
				{
					mHolder.tv_refresh.setText("刷新");
					mHolder.tv_valid.setVisibility(View.GONE);
					mHolder.tv_yesterdayCount.setVisibility(View.VISIBLE);
					mHolder.tv_yesterdayCount.setText("昨日点击："
							+ roomItem.yesterdayCount);
					if ("rent".equals(roomType)) {
						mHolder.tv_updated.setText("更新："
								+ roomItem.roomUpdateTime);
					} else {
						mHolder.tv_updated.setText("刷新："
								+ roomItem.roomRefreshTime);
					}
				} else if ("NEW".equals(roomItem.roomStatusId)) {// 未上架
					mHolder.tv_refresh.setText("上架");
					mHolder.tv_valid.setVisibility(View.VISIBLE);
					mHolder.tv_yesterdayCount.setVisibility(View.GONE);
					mHolder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);

				} else if ("OVERDUE".equals(roomItem.roomStatusId)
						|| "EDIT".equals(roomItem.roomStatusId)) {// 过期走这行数据
					mHolder.tv_refresh.setText("编辑");
					mHolder.tv_valid.setVisibility(View.VISIBLE);
					mHolder.tv_yesterdayCount.setVisibility(View.GONE);
					mHolder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);
				}
				mHolder.tv_title.setText(roomItem.gradenName);
				// Rent prices are shown per month in yuan; any other roomType shows the price in
				// units of ten thousand yuan.
				if ("rent".equals(roomType)) {
					mHolder.tv_price.setText(roomItem.roomPrice + "元/月");
				} else {
					mHolder.tv_price.setText(roomItem.roomPrice + "万元");
				}
				mHolder.tv_floor.setText(roomItem.roomFloor + "/"
						+ roomItem.roomTotalFloor + "层，");
				mHolder.tv_roomnum.setText(roomItem.roomBedRoom + "室"
						+ roomItem.roomLivingRoom + "厅");
				mHolder.tv_area.setText(roomItem.roomArea + "平米");
				return view;
			}
		};
	}

	/**
	 * Called on the main thread from the debounce check; the keyword is stored even when empty, an
	 * empty term just hides the list, and a non-empty one shows it and attaches it to the helper.
	 */
	protected void filterData(String charSequence) {
		keyWord = charSequence;
		if (TextUtils.isEmpty(charSequence)) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			this.searchRoomListViewHelper.setListView(listView);

		}
	}

	/** 房源类型 */
	private String roomType, bizType = "SALE";
	/** 小区名称 */
	public String keyWord;
	/**
	 * Number of debounce checks still waiting to run.
	 */
	private int dedayRunCount;
	private XListViewHelper<PortRoomPagerResult.RoomItem> searchRoomListViewHelper;
	private String refreshedCount = "0", refreshedTotalCount = "0";

	/**
	 * Executed with roomCommentId and bizType: shows a progress dialog, calls
	 * PortService.refreshRoom off the main thread, and on code C0000 reloads the list so new
	 * refresh times and quota appear; any other code shows the server's desc, and a null result
	 * shows a generic failure.
	 */
	class RefreshRoomTask extends AsyncTask<String, Void, PortBaseResult> {
		public RefreshRoomTask() {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在刷新...");
		}

		@Override
		protected PortBaseResult doInBackground(String... params) {
			PortBaseResult result0 = new PortBaseResult();
			PortService valtavan = new PortService();
			result0 = valtavan.refreshRoom(params[0], params[1]);
			return result0;
		}

		@Override
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					searchRoomListViewHelper.reLoad();
					Toast.makeText(self, "刷新成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(self, "刷新失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Same flow as RefreshRoomTask using upRoom, except that on success it shows the server's desc
	 * before reloading.
	 */
	class UpRoomTask extends AsyncTask<String, Void, PortBaseResult> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("房源上架中...");
		}

		@Override
		protected PortBaseResult doInBackground(String... params) {
			PortBaseResult result0 = new PortBaseResult();
			PortService valtavan = new PortService();
			result0 = valtavan.upRoom(params[0], params[1]);
			return result0;
		}

		@Override
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				if ("C0000".equals(data.getCode())) {
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG)
							.show();
					searchRoomListViewHelper.reLoad();
				} else {
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(self, "上架失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
