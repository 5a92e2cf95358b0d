/*
 * Shows one trade type's rooms, sale or rent, in a tabbed pager. Each page is driven by its own
 * anonymous XListViewHelper: one pulls rooms with statuss ENABLED, one with NEW, and, unless
 * BaseServiceUtil.isO2OReleaseHouseEnabled(), one with EDIT,OVERDUE. Each helper supplies the URL,
 * paging parameters, Gson result type and row views, and its finishParse copies counters from the
 * PortRoomPagerResult into header TextViews found by initTabView. btnSubmit swaps page 0 between a
 * plain list and a checkbox list. In the checkbox list, row clicks flip RoomItem.checked,
 * dataChange rebuilds checkedData, and tv_refresh_all sends the joined ids through
 * RefreshRoomTask. Single refreshes and up-shelving run as AsyncTasks that reload the affected
 * helper when the server returns C0000.
 */
package com.valtavan.port.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.adapter.ViewHolderHouse;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.helper.XListViewHelper;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.PortRoomPagerResult;
import com.valtavan.port.model.PortRoomPagerResult.RoomItem;
import com.valtavan.port.widget.MyPageTab;
import com.valtavan.qservice.BaseServiceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的房源：已上架、批量刷新、已下架、草稿箱
 */
public class MyHousesActivity extends TopBaseActivity implements OnClickListener {
	
	/**
	 * One list per inflated page layout from initTabView; listViewShangjia2 lives in the checkbox
	 * layout that replaces page 0 while batch mode is on.
	 */
	private XListView listViewShangjia;
	private XListView listViewShangjia2;
	private XListView listViewXiajia;
	private XListView listViewCaogao;
	/**
	 * Loading and exception overlay attached to myTab. loadData creates it lazily, and every
	 * helper's handleData and finishParse shares it, so it must exist before any helper gets a
	 * response.
	 */
	private AutoLoading box;
	private MyPageTab myTab;
	private LinearLayout tabOvalLayout;
	private Button btnSubmit;
	private ImageButton iBtnTopSearch;
	
	/**
	 * Parallel inputs to initTabViewWithDrawLeft: page views, titles and left icons, matched by
	 * index. drawLefts keeps three icons even when the O2O flag drops the third page and title.
	 */
	private List<View> listTabViews;
	/**
	 * Helpers two and one both fetch the ENABLED list but render it differently, and only one of
	 * the two is bound to page 0 at a time, chosen by btnSubmit_type.
	 */
	private XListViewHelper<RoomItem> shangjiaListViewHelper;
	private XListViewHelper<RoomItem> shangjiaListViewHelper2;
	private XListViewHelper<RoomItem> xiajiaListViewHelper;
	private XListViewHelper<RoomItem> caogaoListViewHelper;
	private List<String> titles;
	private List<Integer> drawLefts;
	
	/**
	 * Header counters found in initTabView. The unsuffixed ones sit on the plain page-0 and NEW
	 * pages, the 2-suffixed ones on the checkbox page and the EDIT,OVERDUE page; only finishParse
	 * callbacks write them.
	 */
	private TextView tvRefreshedTimes,tvRefreshedTimes2, tvCanRefreshTimes,tvCanRefreshTimes2, 
					 tvShangjiaNum,tvShangjiaNum2, tvCanShangjiaNum,tvCanShangjiaNum2, tvShangjiaO2ONum;
	
	private MyLogger mylogger = MyLogger.getLogger();
	private View shangjia_view, shangjia_view2, xiajia_view, draft_View,llayTop, llayBottom;
	/**
	 * 0 while page 0 shows the plain list, 1 while it shows the checkbox list. btnSubmit toggles
	 * it, goBackHousePage resets it, and onResume reads it to pick which helper to rebind.
	 */
	private int btnSubmit_type = 0;
	/**
	 * true means the next tv_check_all click ticks every row, false means it unticks every row; it
	 * ignores the rows' current state and is reset to true when batch mode ends.
	 */
	private boolean checkall_type = true;
	private TextView tv_check_all,tv_refresh_all;
	/**
	 * List returned by shangjiaListViewHelper2.getItems(), assigned on entering batch mode and in
	 * onResume. Row clicks and check-all change RoomItem.checked through it, so it must be set
	 * before either can run.
	 */
	private List<PortRoomPagerResult.RoomItem> mList4check;
	/**
	 * roomCommentId of each checked row, rebuilt in list order by dataChange and cleared by
	 * goBackHousePage. Its size is what tv_refresh_all compares with the remaining refresh count.
	 */
	private List<String> checkedData = new ArrayList<String>();
	/** 返回本页面时是否需要重新加载房源列表 */
	public static boolean shouldReloadHousesList=false;
	
	/** 交易类型：sale,rent，默认为二手房  */
	private String roomType = "sale";
	/** 房源状态 1 上架，2下架,3草稿箱, 4批量刷新*/
	private int statusType = 1;	
	
	/** 房源类型：SALE， RENT，默认为二手房 */
	private String bizType = "SALE";
	private String refreshedCount = "0";		// 今日已刷新次数
	/**
	 * Holds the server's leftRefreshCount as text, written by both page-0 helpers' finishParse.
	 * Every refresh path parses it, and a null or non-numeric value hits the caught
	 * NumberFormatException and counts as 0, which shows the used-up message.
	 */
	private String refreshedTotalCount = "0";	// 今日剩余可刷新次数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhouse);
		// The flag is static and outlives earlier instances of this screen, so it is cleared
		// before the first onResume reads it.
		shouldReloadHousesList=false;
		
		// roomType comes from the launching Intent's extras. null or empty falls back to sale; a
		// value other than rent or sale keeps bizType at its SALE default.
		roomType = getIntent().getExtras().getString("roomType");
		if (roomType==null||"".equals(roomType)) {
			roomType = "sale";
			bizType = "SALE";
		} else {
			if ("rent".equals(roomType)) {
				bizType = "RENT";
			} else if ("sale".equals(roomType)) {
				bizType = "SALE";
			}
		}
		// initViews must run first, because initListeners attaches to views that initViews and
		// initTabView look up.
		initViews();
		initListeners();
	}

	@Override
	public String getTopTitle() {

		// Any roomType other than sale or rent keeps the default title.
		String topTxt = "二手房";
		if ("sale".equals(roomType)) {
			topTxt = "二手房";
		} else if ("rent".equals(roomType)) {
			topTxt = "出租房";
		}
		return topTxt;
	}
	@Override
	public void onResume() {
		super.onResume();

		// Acts only when another screen has set shouldReloadHousesList, and rebinds only the
		// helper of the currently selected page. Nothing here clears the flag, so later resumes
		// repeat the rebind.
		int index = myTab.getCurIndex();
		if (MyHousesActivity.shouldReloadHousesList) {
			switch (index) {
			// 已上架
			case 0:
				if (btnSubmit_type == 0) {
					// Page 0 rebinds whichever helper matches btnSubmit_type, so a resume during
					// batch mode keeps the checkbox list in place.
					shangjiaListViewHelper.setListView(listViewShangjia);
					
				} else {
					shangjiaListViewHelper2.setListView(listViewShangjia2);
				}
				// Shows the loading overlay again; the helper's handleData or finishParse hides it
				// when the response arrives.
				loadData();
				// Reassigned from the checkbox helper even when the plain list is showing, so
				// ticks always index into that helper's items.
				mList4check = shangjiaListViewHelper2.getItems();
				break;
			case 1:
				xiajiaListViewHelper.setListView(listViewXiajia);
				break;
			case 2:
				caogaoListViewHelper.setListView(listViewCaogao);
				break;
			default:
				break;
			}
		}
	}
    @Override   
    protected void onStop() {   
          super.onStop();
  		// Dismissed on stop so the reusable dialog built by showAuthDialog is not left showing on
  		// a hidden activity.
  		if (authDialog != null && authDialog.isShowing()) {
			authDialog.dismiss();
		}
    }   
	public void initViews() {
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setText("批量刷新");
		// With the O2O flag on, the batch-refresh button is hidden, so btnSubmit_type stays 0 and
		// batch mode cannot be entered.
		btnSubmit.setVisibility(BaseServiceUtil.isO2OReleaseHouseEnabled() ? View.GONE : View.VISIBLE);
		iBtnTopSearch = (ImageButton) findViewById(R.id.iBtnTopSearch2);
		iBtnTopSearch.setVisibility(View.VISIBLE);
		myTab = (MyPageTab) findViewById(R.id.myhouse_tab);
		tabOvalLayout = (LinearLayout) findViewById(R.id.myhouse_title_llay);
		
		// Must precede initTabViewWithDrawLeft, which consumes listTabViews, titles and drawLefts
		// built here. mytabCallback is already non-null because field initializers run at
		// construction.
		initTabView();
        myTab.initTabViewWithDrawLeft(self, listTabViews,
        			titles, drawLefts, tabOvalLayout, R.id.tab_button,
    				R.drawable.common_area_menu_bg_normal, 
					R.drawable.common_area_menu_bg_normal,
					getResources().getColor(R.color.menu_normal), 
					getResources().getColor(R.color.menu_select),
					mytabCallback);
        
        
		myTab.setScanScroll(true);
		// Plain page-0 list. getMethod returns 1 in all four helpers, and only the statuss value
		// and row rendering tell them apart.
		shangjiaListViewHelper = new XListViewHelper<RoomItem>(self, mQueue) {

			@Override
			public String getUrl() {
				// 已上架
				String url;
				// Any roomType other than sale selects the rent URL.
				if ("sale".equals(roomType)) {		// 二手房
					url = BaseActivity.portIp + PortUrls.get_roomlist_sale_url;
				} else {	// 出租房
					url = BaseActivity.portIp + PortUrls.get_roomlist_rent_url;
				}
				return url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				// pg comes from the helper's own page counter, and pagesize is fixed at 15 rows
				// per request.
				Map<String, String> params = new HashMap<String, String>();
				params.put("statuss", "ENABLED");
				params.put("pg", String.valueOf(getPage()));
				params.put("pagesize", "15");
				return params;
			}

			@Override
			public Type getDefineType() {
				// The anonymous TypeToken subclass keeps PortRoomPagerResult as the parse target,
				// which is why finishParse can cast handledResult to it.
				return new TypeToken<PortRoomPagerResult>() {
				}.getType();
			}

			// When the device reports no network, the result is not passed to super, so items and
			// counters stay as they were. The overlay then shows an exception layout whose button
			// opens the phone's settings.
			@Override
			protected void handleData(ReturnResult result) {
				// 没有可用的网络
				if (!Utils.isNetworkAvailable(self)) {
					box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
					box.setExceptionButtonText("点击设置");
					box.setClickListener(new OnClickListener() {
						public void onClick(View view) {
							Utils.gotoSetupMethod(self);
						}
					});
					box.showExceptionLayout();
				} else {
					box.hideAll();
					super.handleData(result);
				}
			}
			
			@Override
			public void finishParse() {
				box.hideAll();
				final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;
				// 赋值房源刷新和上架数量
				refreshedTotalCount = statistic.leftRefreshCount;
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvShangjiaO2ONum.setText(statistic.upRoomCount);
						tvRefreshedTimes.setText(statistic.refreshedCount);
						tvCanRefreshTimes.setText(statistic.leftRefreshCount);
					}
				});
				
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolderHouse holder;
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
				final RoomItem roomItem = getItem(position);

				// 已上架的房源查看
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The extra named bizType carries the lowercase roomType, not the
						// upper-case bizType field.
						Intent intent = new Intent(v.getContext(),FangyuanDetailActivity.class);
						intent.putExtra("roomCommentId", 
								roomItem.roomCommentId);
						intent.putExtra("bizType", roomType);
						mylogger.i("bizType==" + roomType + ",roomCommentId=="
								+ roomItem.roomCommentId	);
						startActivity(intent);
					}
				});
				
				holder.tv_refresh.setText("刷新");
				// 刷新按钮（开启O2O房源上架时不显示）
				holder.llay_refresh.setVisibility(BaseServiceUtil.isO2OReleaseHouseEnabled() ? View.GONE : View.VISIBLE);
				holder.tv_refresh.setVisibility(BaseServiceUtil.isO2OReleaseHouseEnabled() ? View.GONE : View.VISIBLE);
				holder.tv_refresh.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Example: refreshedTotalCount "2" gives 2 and a confirm dialog; "0", null
						// or "abc" gives 0 and the used-up message with no request.
						int canRefreshedCount = 0;
						try {
							canRefreshedCount = Integer.parseInt(refreshedTotalCount);
						} catch (NumberFormatException e) {
						}
						
						AlertDialog.Builder builder = new AlertDialog.Builder(self);
						builder.setTitle("提示");

						if (canRefreshedCount<=0) {
							builder.setMessage("您今天的刷新机会已用完，谢谢。");
							builder.setNegativeButton("确定", null);
						} else {
							builder.setMessage("您今天还有" + canRefreshedCount +"次刷新机会，是否确认刷新？");
							// The confirm label sits on the negative button and the cancel label
							// on the positive one. Only the negative button starts RefreshRoomTask
							// type 1 with this row's id and bizType.
							builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									RefreshRoomTask refreshRoomTask = new RefreshRoomTask(1);
									refreshRoomTask.execute(new String[]{roomItem.roomCommentId,bizType});
								}
							}).setPositiveButton("取消",null);
						}
						// Not cancelable, so the dialog closes only through one of its buttons.
						builder.setCancelable(false);
						builder.create().show();
					}
				});
				
				// 房源名称
				holder.tv_title.setText(roomItem.gradenName);
				// Price suffix follows roomType: a monthly rent unit for rent, otherwise a sale
				// unit.
				if ("rent".equals(roomType)) {
					// 出租
					holder.tv_price.setText(roomItem.roomPrice + "元/月");
				} else {
					// 二手房
					holder.tv_price.setText(roomItem.roomPrice + "万元");
				}
				// 房源楼层，总楼层
				holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
				// 房间数
				holder.tv_roomnum.setText(roomItem.roomBedRoom + "室"+ roomItem.roomLivingRoom + "厅");
				// 房源面积
				holder.tv_area.setText(roomItem.roomArea + "平米");
				// 房源有效期限
				holder.tv_valid.setVisibility(View.GONE);
				// 昨日点击量
				holder.tv_yesterdayCount.setVisibility(View.VISIBLE);
				holder.tv_yesterdayCount.setText("昨日点击："+ roomItem.yesterdayCount);
				
				//如果开启O2O房源上架
				if (BaseServiceUtil.isO2OReleaseHouseEnabled()) {
					holder.tv_updated.setText("发布时间："+roomItem.roomCreatTime);
				} else {
					// 房源最后刷新时间
					holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);
				}

				return convertView;
			}
		};
		// 批量筛选刷新列表
		shangjiaListViewHelper2 = new XListViewHelper<RoomItem>(self, mQueue) {

			@Override
			public String getUrl() {
				// 已上架
				String url;
				if ("sale".equals(roomType)) {
					url = BaseActivity.portIp + PortUrls.get_roomlist_sale_url;
				} else {
					url = BaseActivity.portIp + PortUrls.get_roomlist_rent_url;
				}
				return url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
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
			protected void handleData(ReturnResult result) {
				// 没有可用的网络
				if (!Utils.isNetworkAvailable(self)) {
					box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
					box.setExceptionButtonText("点击设置");
					box.setClickListener(new OnClickListener() {
						public void onClick(View view) {
							Utils.gotoSetupMethod(self);
						}
					});
					box.showExceptionLayout();
				} else {
					box.hideAll();
					super.handleData(result);
				}
			}
			
			@Override
			public void finishParse() {
				box.hideAll();
				PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;
				// 赋值房源刷新数量
				refreshedTotalCount = statistic.leftRefreshCount;
				final PortRoomPagerResult result = statistic;
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvRefreshedTimes2.setText(result.refreshedCount);
						tvCanRefreshTimes2.setText(result.leftRefreshCount);
					}
				});
				
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				// Copied into a final local so the row click below can use the position.
				final int mPosition = position;
				ViewHolderHouse holder;
				if (convertView == null) {
					holder = new ViewHolderHouse();
					convertView = LayoutInflater.from(self).inflate(R.layout.item_fangyuan_withcheckbox, parent, false);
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
					
					holder.ckb_item = (CheckBox)convertView.findViewById(R.id.ckb_item);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderHouse) convertView.getTag();
				}
				
				
				// 多选框选中事件
				convertView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Indexes mList4check by adapter position, which lines up only because
						// mList4check came from this helper's getItems; dataChange then rebuilds
						// checkedData and redraws.
						int index = mPosition;
						mylogger.e("mList4check == "+String.valueOf(mList4check));
						mList4check.get(index).checked= !mList4check.get(index).checked;
						dataChange();
					}
				});
				
				
				// The rendered fields come from getItem, while the checked flag above is toggled
				// through mList4check.
				final RoomItem roomItem = getItem(position);

				

				holder.tv_refresh.setText("刷新");
				// 批量刷新列表中不显示刷新按钮
				holder.llay_refresh.setVisibility(View.GONE);
				holder.tv_refresh.setVisibility(View.GONE);
				holder.tv_refresh.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						int canRefreshedCount = 0;
						try {
							canRefreshedCount = Integer.parseInt(refreshedTotalCount);
						} catch (NumberFormatException e) {
						}
						
						AlertDialog.Builder builder = new AlertDialog.Builder(self);
						builder.setTitle("提示");
						

						if (canRefreshedCount<=0) {
							builder.setMessage("您今天的刷新机会已用完，谢谢。");
							builder.setNegativeButton("确定", null);
						} else {
							builder.setMessage("您今天还有" + canRefreshedCount +"次刷新机会，是否确认刷新？");
							builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									RefreshRoomTask refreshRoomTask = new RefreshRoomTask(1);
									refreshRoomTask.execute(new String[]{roomItem.roomCommentId,bizType});
								}
							}).setPositiveButton("取消",null);
						}
						builder.setCancelable(false);
						builder.create().show();
					}
				});
				
				// 房源名称
				holder.tv_title.setText(roomItem.gradenName);
				if ("rent".equals(roomType)) {
					// 出租
					holder.tv_price.setText(roomItem.roomPrice + "元/月");
				} else {
					// 二手房
					holder.tv_price.setText(roomItem.roomPrice + "万元");
				}
				// 房源楼层，总楼层
				holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
				// 房间数
				holder.tv_roomnum.setText(roomItem.roomBedRoom + "室"
						 + roomItem.roomLivingRoom + "厅");
				// 房源面积
				holder.tv_area.setText(roomItem.roomArea + "平米");
				// 房源有效期限
				holder.tv_valid.setVisibility(View.GONE);
				// 昨日点击量
				holder.tv_yesterdayCount.setVisibility(View.VISIBLE);
				holder.tv_yesterdayCount.setText("昨日点击："+ roomItem.yesterdayCount);

				// 房源最后刷新时间
				if ("rent".equals(roomType)) {
					// 出租
					holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);
				} else {
					// 二手房
					holder.tv_updated.setText("刷新：" + roomItem.roomRefreshTime);
				}
				// Set on every bind because a recycled row would otherwise keep the previous row's
				// tick.
				holder.ckb_item.setChecked(roomItem.isChecked());
				
				mylogger.i("列表位置 :: "+position+",是否被选中 :: "+roomItem.isChecked());
				return convertView;
			}
		};

		// Page fed with statuss NEW. Its row button is labeled for putting a room on the shelf and
		// starts UpRoomTask without a confirm dialog.
		xiajiaListViewHelper = new XListViewHelper<RoomItem>(self, mQueue) {

			@Override
			public String getUrl() {
				// 下架
				String url;
				if ("sale".equals(roomType)) {
					url = BaseActivity.portIp + PortUrls.get_roomlist_sale_url;
				} else {
					url = BaseActivity.portIp + PortUrls.get_roomlist_rent_url;
				}
				return url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("statuss", "NEW");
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
			protected void handleData(ReturnResult result) {
				// 没有可用的网络
				if (!Utils.isNetworkAvailable(self)) {
					box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
					box.setExceptionButtonText("点击设置");
					box.setClickListener(new OnClickListener() {
						public void onClick(View view) {
							Utils.gotoSetupMethod(self);
						}
					});
					box.showExceptionLayout();
				} else {
					box.hideAll();
					super.handleData(result);
				}
			}
			
			@Override
			public void finishParse() {
				
				box.hideAll();
				// Fills this page's header with upRoomCount and surplusCount; it leaves the
				// refresh counters untouched.
				final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvShangjiaNum.setText(statistic.upRoomCount);
						tvCanShangjiaNum.setText(statistic.surplusCount);
					}
				});
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolderHouse holder;
				if (convertView == null) {
					holder = new ViewHolderHouse();
					convertView = LayoutInflater.from(self).inflate(R.layout.item_fangyuan, parent, false);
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
				final RoomItem roomItem = getItem(position);

				// 已下架的房源查看
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								v.getContext(),
								FangyuanDetailActivity.class);
						intent.putExtra("roomCommentId", roomItem.roomCommentId);
						intent.putExtra("bizType", roomType);
						mylogger.i("bizType==" + roomType
								+ ",roomCommentId=="
								+ roomItem.roomCommentId);
						startActivity(intent);
					}
				});

				// Sends this row's roomCommentId and bizType; on success UpRoomTask reloads this
				// helper.
				holder.tv_refresh.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new UpRoomTask()
								.execute(new String[] { roomItem.roomCommentId,bizType });
					}
				});
				holder.tv_refresh.setText("上架");
				// 房源名称
				holder.tv_title.setText(roomItem.gradenName);
				if ("rent".equals(roomType)) {
					// 出租
					holder.tv_price.setText(roomItem.roomPrice + "元/月");
				} else {
					// 二手房
					holder.tv_price.setText(roomItem.roomPrice + "万元");
				}
				// 房源楼层，总楼层
				holder.tv_floor.setText(roomItem.roomFloor + "/"
						+ roomItem.roomTotalFloor + "层，");
				// 房间数
				holder.tv_roomnum.setText(roomItem.roomBedRoom + "室"
						+ roomItem.roomLivingRoom + "厅");
				// 房源面积
				holder.tv_area.setText(roomItem.roomArea + "平米");
				// 房源状态
				holder.tv_valid.setText(roomItem.roomStatus);

				// 房源最后更新时间
				holder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);

				return convertView;
			}
		};

		// 草稿箱
		caogaoListViewHelper = new XListViewHelper<RoomItem>(self, mQueue) {

			@Override
			public String getUrl() {
				// 草稿箱
				String url;
				if ("sale".equals(roomType)) {
					url = BaseActivity.portIp + PortUrls.get_roomlist_sale_url;
				} else {
					url = BaseActivity.portIp + PortUrls.get_roomlist_rent_url;
				}
				return url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("statuss", "EDIT,OVERDUE");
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
			protected void handleData(ReturnResult result) {
				// 没有可用的网络
				if (!Utils.isNetworkAvailable(self)) {
					box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
					box.setExceptionButtonText("点击设置");
					box.setClickListener(new OnClickListener() {
						public void onClick(View view) {
							Utils.gotoSetupMethod(self);
						}
					});
					box.showExceptionLayout();
				} else {
					box.hideAll();
					super.handleData(result);
				}
			}
			
			@Override
			public void finishParse() {
				box.hideAll();
				// Writes the draft page's own counters, separate from those updated by the NEW
				// page.
				final PortRoomPagerResult statistic = (PortRoomPagerResult) handledResult;
				self.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvShangjiaNum2.setText(statistic.upRoomCount);
						tvCanShangjiaNum2.setText(statistic.surplusCount);
					}
				});
				
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				ViewHolderHouse holder;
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
				final RoomItem roomItem = getItem(position);

				// 点击草稿箱的房源查看详情
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(v.getContext(),
								FangyuanDetailActivity.class);
						intent.putExtra("roomCommentId", roomItem.roomCommentId);
						intent.putExtra("bizType", roomType);
						mylogger.i("bizType==" + roomType
								+ ",roomCommentId==" + roomItem.roomCommentId);
						startActivity(intent);
					}
				});

				holder.tv_refresh.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The row button opens ReleaseHomesActivity in edit mode, passing
						// roomCommentId under the roomId key.
						Intent intent = new Intent(self, ReleaseHomesActivity.class);
						intent.putExtra("Edit", true);
						intent.putExtra("roomId", roomItem.roomCommentId);
						startActivity(intent);
					}
				});
				holder.tv_refresh.setText("编辑");

				// 房源名称
				holder.tv_title.setText(roomItem.gradenName);
				if ("rent".equals(roomType)) {
					// 出租
					holder.tv_price.setText(roomItem.roomPrice + "元/月");
				} else {
					// 二手房
					holder.tv_price.setText(roomItem.roomPrice + "万元");
				}
				// 房源楼层，总楼层
				holder.tv_floor.setText(roomItem.roomFloor + "/" + roomItem.roomTotalFloor + "层，");
				// 房间数
				holder.tv_roomnum.setText(roomItem.roomBedRoom + "室" + roomItem.roomLivingRoom + "厅");
				// 房源面积
				holder.tv_area.setText(roomItem.roomArea + "平米");
				// 房源状态
				holder.tv_valid.setText(roomItem.roomStatus);

				// 房源最后更新时间
				holder.tv_updated.setText("更新：" + roomItem.roomUpdateTime);

				return convertView;
			}
		};
		// Creates the overlay before the first helper is bound, since every helper's callbacks
		// call box.hideAll.
		loadData();
		shangjiaListViewHelper.setListView(listViewShangjia);
	}

	/** 认证弹框 */
	private Dialog authDialog;
	/**
	 * Built once and reused. btn_ok is routed to this activity's onClick, which dismisses it.
	 * Title and text are refreshed on each call, and show is skipped when already visible, so
	 * repeated calls update the text without stacking windows.
	 */
	protected void showAuthDialog(String title, String desc) {
		if (authDialog==null) {
			authDialog = new Dialog(this,R.style.custom_dialog);
			authDialog.setCancelable(false);
			authDialog.setCanceledOnTouchOutside(false);
			authDialog.setContentView(R.layout.dialog_o2o_auth);
			authDialog.findViewById(R.id.btn_ok).setOnClickListener(this);
		}
		
		((TextView)authDialog.findViewById(R.id.tvTitle)).setText(title);
		((TextView)authDialog.findViewById(R.id.tvDesc)).setText(desc);
		
		if (!authDialog.isShowing()) {
			authDialog.show();
		}
	}

	private void loadData() {
		// The first call creates the overlay on myTab and routes its clicks to this activity;
		// later calls only show the loading layout again.
		if (box == null) {
			box = new AutoLoading(this, myTab);
			box.showLoadingLayout();
			box.setClickListener(this);
		} else {
			box.showLoadingLayout();
		}
	}

	private void initTabView() {
		listTabViews = new ArrayList<View>();
		LayoutInflater mInflater = this.getLayoutInflater();
		// Inflated with no parent; the pager takes these as page views.
		shangjia_view = mInflater.inflate(R.layout.mytab_houses_shangjia, null);
		shangjia_view2 = mInflater.inflate(R.layout.mytab_houses_shangjia2, null);
		xiajia_view = mInflater.inflate(R.layout.mytab_houses_xiajia, null);

		draft_View = mInflater.inflate(R.layout.mytab_houses_caogao, null);
		llayTop=shangjia_view.findViewById(R.id.llayTop);
		tvRefreshedTimes = (TextView)shangjia_view.findViewById(R.id.tvRefreshedTimes);
		tvCanRefreshTimes = (TextView)shangjia_view.findViewById(R.id.tvCanRefreshTimes);
		tvShangjiaO2ONum = (TextView)shangjia_view.findViewById(R.id.tvShangjiaO2ONum);
		tvRefreshedTimes2 = (TextView)shangjia_view2.findViewById(R.id.tvRefreshedTimes2);
		tvCanRefreshTimes2 = (TextView)shangjia_view2.findViewById(R.id.tvCanRefreshTimes2);
		// The O2O flag decides which half of the page-0 and NEW-page headers is visible.
		shangjia_view.findViewById(R.id.ll_head_left).setVisibility(BaseServiceUtil.isO2OReleaseHouseEnabled() ? View.VISIBLE : View.GONE);
		shangjia_view.findViewById(R.id.ll_head_right).setVisibility(BaseServiceUtil.isO2OReleaseHouseEnabled() ? View.GONE : View.VISIBLE);
		xiajia_view.findViewById(R.id.ll_head_right).setVisibility(BaseServiceUtil.isO2OReleaseHouseEnabled() ? View.GONE : View.VISIBLE);
		tvShangjiaNum = (TextView)xiajia_view.findViewById(R.id.tvShangjiaNum);		
		tvCanShangjiaNum = (TextView)xiajia_view.findViewById(R.id.tvCanShangjiaNum);
		tvShangjiaNum2 = (TextView)draft_View.findViewById(R.id.tvShangjiaNum2);		
		tvCanShangjiaNum2 = (TextView)draft_View.findViewById(R.id.tvCanShangjiaNum2);
		listViewShangjia = (XListView) shangjia_view.findViewById(R.id.listViewShangjia);
		listViewShangjia2 = (XListView) shangjia_view2.findViewById(R.id.listViewShangjia2);
		listViewXiajia = (XListView) xiajia_view.findViewById(R.id.listViewXiajia);
		listViewCaogao = (XListView) draft_View.findViewById(R.id.listViewCaogao);
		llayBottom=shangjia_view2.findViewById(R.id.llayBottom);
		tv_check_all = (TextView)shangjia_view2.findViewById(R.id.tv_check_all);
		tv_refresh_all = (TextView)shangjia_view2.findViewById(R.id.tv_refresh_all);

		// Page order fixes the indices that mytabCallback and onResume switch on: 0 plain list, 1
		// NEW, 2 drafts. With the O2O flag on, there is no index 2.
		listTabViews.add(shangjia_view);
		listTabViews.add(xiajia_view);
		if (!BaseServiceUtil.isO2OReleaseHouseEnabled()) {
			listTabViews.add(draft_View);
		}

		titles = new ArrayList<String>();
		titles.add("已上架");
		titles.add("已下架");
		if (!BaseServiceUtil.isO2OReleaseHouseEnabled()) {
			titles.add("草稿箱");
		}
		
		drawLefts = new ArrayList<Integer>();
		drawLefts.add(R.drawable.icon_shangjia);
		drawLefts.add(R.drawable.icon_xiajia);
		drawLefts.add(R.drawable.icon_caogao);
	}
	
	public void initListeners() {
		// btn_ok is wired in showAuthDialog, because its view only exists inside that dialog.
		btnSubmit.setOnClickListener(this);
		tv_check_all.setOnClickListener(this);
		tv_refresh_all.setOnClickListener(this);
		iBtnTopSearch.setOnClickListener(this);
	}
	
	/**
	 * 回到房源主页面
	 */
	private void goBackHousePage(){
		// Leaves batch mode: puts the plain layout back as page 0, resets the mode flags and
		// checkedData, and reloads the plain list. RoomItem.checked flags on the checkbox helper's
		// items are left as they are.
		btnSubmit.setText("批量刷新");
		btnSubmit_type = 0;
		statusType = 1;
		iBtnTopSearch.setVisibility(View.VISIBLE);
		checkall_type = true;
		checkedData.clear();
		myTab.updateViewPagerItem(shangjia_view, 0);
		// 重新加载已上架列表
		shangjiaListViewHelper.reLoad();
	}

	
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Entering batch mode swaps page 0 to the checkbox layout and binds helper two.
			// mList4check is taken at that point, before any tick or check-all can run.
			if (btnSubmit_type == 0)// 批量刷新
			{
				btnSubmit.setText("取消");
				iBtnTopSearch.setVisibility(View.GONE);
				myTab.updateViewPagerItem(shangjia_view2,0);
				
				//批量刷新
				shangjiaListViewHelper2.setListView(listViewShangjia2);	
				mList4check=shangjiaListViewHelper2.getItems();

				statusType = 4;
				btnSubmit_type = 1;
			} else if (btnSubmit_type == 1) // 取消
			{
				// While btnSubmit is labeled as cancel, a tap returns to the plain list without
				// sending anything.
				goBackHousePage();
			}

			break;
		case R.id.btn_ok:
			if (authDialog != null && authDialog.isShowing()) {
				authDialog.dismiss();
			}
			break;
		case R.id.iBtnTopSearch2:
			// 搜索房源
			Intent toCmpAuthActivity=new Intent(self, SearchHousesActivity.class);
			toCmpAuthActivity.putExtra("roomType", roomType);
			startActivity(toCmpAuthActivity);
			break;
			
		//全选
		case R.id.tv_check_all:
			// Example: with three rows and checkall_type true, all three become checked and the
			// flag turns false; the next click unchecks all three and turns it back.
			int size1 = mList4check.size();
			mylogger.i("全选 :: "+checkall_type);
			if(checkall_type){
				for (int i = 0; i < size1; i++) {
					mList4check.get(i).checked=true;
				}
				checkall_type = false;
			}else{
				for (int i = 0; i < size1; i++) {
					mList4check.get(i).checked=false;
				}
				checkall_type = true;
			}
			dataChange();
			break;
		case R.id.tv_refresh_all:
			// Uses the same parse-with-fallback as the single refresh, so an unreadable count is
			// 0.
			int canRefreshedCount = 0;
			try {
				canRefreshedCount = Integer.parseInt(refreshedTotalCount);
			} catch (NumberFormatException e) {
			}
			mylogger.w("还可刷新数量  ：： "+canRefreshedCount);
			if (checkedData!=null&&checkedData.size()>0) {
				
				// Example: 5 rooms checked with 3 refreshes left shows the over-limit dialog and
				// returns before any request is sent.
				if (checkedData.size() > canRefreshedCount) {
					AlertDialog.Builder builder = new AlertDialog.Builder(self);
					builder.setTitle("提示");
					builder.setMessage("挑选的房源已超过最大刷新量，请重新选择。");
					builder.setNegativeButton("确定", null);
					builder.setCancelable(false);
					builder.create().show();
					return;
				}
				// Joins ids with commas, then strips the trailing comma. Example: a and b give
				// "a,b," then "a,b". The strip is safe because the size check above guarantees at
				// least one id.
				StringBuffer idsbuf = new StringBuffer("");
				for (String id : checkedData) {
					idsbuf.append(id);
					idsbuf.append(",");
				}
				String ids = idsbuf.toString();
				ids = ids.substring(0, ids.length() - 1);
				mylogger.i("批量刷新ids :: " + ids);
				final String ids2 = ids;
				AlertDialog.Builder builder = new AlertDialog.Builder(self);
				builder.setTitle("提示");
				
				if (canRefreshedCount <= 0) {
					builder.setMessage("您今天的刷新机会已用完，谢谢。");
					builder.setNegativeButton("确定", null);
				} else {
					builder.setMessage("您今天还有"+ canRefreshedCount + "次刷新机会，是否确认刷新？");
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,int which) {
									// 批量刷新
									new RefreshRoomTask(0).execute(new String[]{ids2,bizType});
								}
							}).setPositiveButton("取消", null);
				}
				builder.setCancelable(false);
				builder.create().show();
			} else {
				Toast.makeText(self, "请选择房源", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * 数据变化做相应处理
	 */
	private void dataChange(){
		// Rebuilt from scratch rather than updated, so the order always follows mList4check and an
		// unticked row cannot linger.
		checkedData.clear();
		for (PortRoomPagerResult.RoomItem roomItem : mList4check) {
			if(roomItem.checked)
				checkedData.add(roomItem.roomCommentId);
		}
		shangjiaListViewHelper2.notifyDataSetChanged(); 
	}
	
	/**
	 * Each tab switch shows the loading overlay and sets the top buttons. Tab 0 reloads the plain
	 * helper and keeps btnSubmit subject to the O2O flag, while tabs 1 and 2 hide it and rebind
	 * their own helper.
	 */
	private MyPageTab.MyTabCallback mytabCallback = new MyPageTab.MyTabCallback() {
		
		@Override
		public void handleTabEvent(int index) {
			switch (index) {
			case 0:
				loadData();
				btnSubmit.setVisibility(BaseServiceUtil.isO2OReleaseHouseEnabled() ? View.GONE : View.VISIBLE);
				iBtnTopSearch.setVisibility(View.VISIBLE);
				shangjiaListViewHelper.reLoad();
				statusType = 1;
				break;
			case 1:
				loadData();
				btnSubmit.setVisibility(View.GONE);
				iBtnTopSearch.setVisibility(View.VISIBLE);
				xiajiaListViewHelper.setListView(listViewXiajia);
				statusType = 2;
				break;
			case 2:
				loadData();
				btnSubmit.setVisibility(View.GONE);
				iBtnTopSearch.setVisibility(View.VISIBLE);
				caogaoListViewHelper.setListView(listViewCaogao);
				statusType = 3;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 上架房源任务
	 */
	class UpRoomTask extends AsyncTask<String, Void, PortBaseResult> {

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A blocking request dialog stays up until onPostExecute calls canceRequestDialog.
			showRequestDialog("房源上架中...");
		}

		@Override
		protected PortBaseResult doInBackground(String... params) {
			PortService ps = new PortService();
			// params must be roomCommentId then bizType, matching the execute call in the NEW-page
			// rows.
			PortBaseResult response = ps.upRoom(params[0], params[1]);
			return response;
		}

		@Override
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				// C0000 counts as success: the NEW list reloads and an analytics event keyed by
				// bizType is sent. E0401 opens the auth dialog with desc as title and content as
				// body; other codes go to showPromptAndSkip, and a null result shows a failure
				// toast.
				if ("C0000".equals(data.getCode())) {
					xiajiaListViewHelper.reLoad();
						UmengAnalysisUtil.onEvent(MyHousesActivity.this, UmengAnalysisUtil.getPortShelveEventId(bizType));
					Toast.makeText(self, data.getDesc(), Toast.LENGTH_LONG)
							.show();
				}else if("E0401".equals(data.getCode())){
					// 未开通认证，弹出认证提示
					showAuthDialog(data.getDesc(),data.content);
				} else {
					data.showPromptAndSkip(self);
				}
			} else {
				Toast.makeText(self, "上架失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * 刷新房源任务
	 */
	class RefreshRoomTask extends AsyncTask<String, Void, PortBaseResult> {
		/**0 表示批量刷新，1 表示单个刷新*/
		private int refreshType = 0; 
		/**
		 * The no-argument form keeps refreshType 0 and therefore takes the batch path on success.
		 */
		public RefreshRoomTask() {
		}
		public RefreshRoomTask(int refreshType) {
			this.refreshType=refreshType;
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
			PortService ps = new PortService();
			// params[0] is either one roomCommentId or the comma-joined batch ids; params[1] is
			// bizType.
			PortBaseResult response = ps.refreshRoom(params[0], params[1]);
			return response;
		}

		@Override
		protected void onPostExecute(PortBaseResult data) {
			canceRequestDialog();
			if (data != null) {
				// Only C0000 runs the refresh follow-up; any other code goes to showPromptAndSkip,
				// and a null result shows a failure toast.
				if ("C0000".equals(data.getCode())) {
					
					mylogger.w("刷新类型 refreshType=="+refreshType);
					switch (refreshType) {
					case 0:		// 批量刷新结束后，回到房源主页面
						// Batch success reloads the checkbox list, logs an analytics event per
						// bizType, then leaves batch mode, which also reloads the plain list.
						shangjiaListViewHelper2.reLoad();
						if (bizType.equals("SALE")) {
							// 统计 [批量刷新二手房]
							UmengAnalysisUtil.onEvent(self, "port_saleBatchRefresh");
						} else if (bizType.equals("RENT")) {
							UmengAnalysisUtil.onEvent(self, "port_rentBatchRefresh");
						}
						goBackHousePage();
						break;
					case 1: 	// 单个刷新后，重新加载已上架列表
						// A single refresh reloads the plain list so the new refresh time and
						// counters appear.
						shangjiaListViewHelper.reLoad();
						if (bizType.equals("SALE")) {
							// 统计 [刷新二手房]
							UmengAnalysisUtil.onEvent(self, "port_saleRefresh");
						} else if (bizType.equals("RENT")){
							UmengAnalysisUtil.onEvent(self, "port_rentRefresh");
						}
						break;
					default:
						shangjiaListViewHelper.reLoad();
						break;
					}
					
					// Shown for every successful refresh type, after the list reload has been
					// requested.
					Toast.makeText(self, "刷新成功", Toast.LENGTH_SHORT).show();
				} else {
					data.showPromptAndSkip(self);
				}
			} else {
				Toast.makeText(self, "刷新失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
}
