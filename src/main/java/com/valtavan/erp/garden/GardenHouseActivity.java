/*
 * Shows one garden's houses, fetched page by page from the server and narrowed by drop-down
 * filters for area, price and room format. onCreate calls init, which reads the house state and
 * garden from the intent, wires the views and starts the first load. Tapping a filter tab closes
 * any other open list and toggles its own. Picking an entry stores the choice, resets currentPage
 * to 1 and reloads. Pull-down refresh, pull-up load-more and filter changes all go through
 * loadHouses, and parseData uses the LoadStatus to decide whether to replace the result adapter or
 * append to it.
 */
package com.valtavan.erp.garden;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.HouseAdapter;
import com.valtavan.erp.adatper.TextAdapter;
import com.android.bean.GardenBean;
import com.android.bean.HouseBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.AnimationStatus;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseAreaEnum;
import com.android.qenum.HouseFormat;
import com.valtavan.erp.qenum.HouseRentEnum;
import com.valtavan.erp.qenum.HouseSaleEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.LoadStatus;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragListView;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.erp.house.HouseDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GardenHouseActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DragListView.OnRefreshLoadingMoreListener {
	private static final String tag = GardenHouseActivity.class.getSimpleName();
	/**
	 * Colour for an open tab's label (chengse) and for a tab in its default state (huise).
	 */
	private int chengse, huise;
	private TextView btnArea, btnPrice, btnFormat;
	private ListView lvArea, lvFormat, lvPrice;
	private LinearLayout llBuildingAndNumber, llFormat, llPrice,
			llArea;
	private DragListView lvResult;
	/**
	 * One-based page index read by getParams. It is reset to 1 on every filter change and refresh,
	 * raised before a load-more, and lowered again if that load-more fails.
	 */
	private int currentPage = 1;
	Drawable downArrow, downArrowFocus;// 下拉的三角形
	private Resources res;
	TextAdapter priceAdapter, formatAdapter, areaAdapter;
	private HouseAdapter adapter = null;
	Animation show, hide;
	GardenBean gardenBean;
	DisplayImageOptions options;

	/**
	 * A price or area range is added to the request only when its getTo() is positive.
	 */
	HouseSaleEnum saleEnum = HouseSaleEnum.UNLIMIT;
	HouseRentEnum rentEnum = HouseRentEnum.UNLIMIT;
	HouseAreaEnum areaEnum = HouseAreaEnum.UNLIMIT;
	/**
	 * Rows last chosen in each filter list. They are reapplied as the highlighted row whenever
	 * that list's adapter is rebuilt.
	 */
	int areaSelectionIndex, priceSelectionIndex, formatSelectionIndex;
	/**
	 * RENT selects the rent price list; any other value uses the sale price list.
	 */
	HouseState houseState;
	/**
	 * Room pattern sent to the server; null leaves the format unfiltered.
	 */
	private String houseFormatValue;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_house);
		// List thumbnails show the default house image while loading, for an empty URI and on
		// failure, and are cached in memory and on disk with rounded corners of radius 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.house_list_image_default)
				.showImageForEmptyUri(R.drawable.house_list_image_default)
				.showImageOnFail(R.drawable.house_list_image_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		// Runs after setContentView because initView looks up views in that layout.
		init();
	}

	private void initView() {
		lvArea = (ListView) findViewById(R.id.lvDistrictParent);
		lvArea.setOnItemClickListener(this);

		lvPrice = (ListView) findViewById(R.id.lvPrice);
		lvPrice.setOnItemClickListener(this);

		lvFormat = (ListView) findViewById(R.id.lvFormat);
		lvFormat.setOnItemClickListener(this);

		lvResult = (DragListView) findViewById(R.id.lvResult);
		lvResult.setOnItemClickListener(this);
		// 添加监听方法
		lvResult.setOnRefreshListener(this);

		btnArea = (TextView) findViewById(R.id.btnArea);
		btnPrice = (TextView) findViewById(R.id.btnPrice);
		btnFormat = (TextView) findViewById(R.id.btnFormat);

		llBuildingAndNumber = (LinearLayout) findViewById(R.id.llBuildingAndNumber);
		llFormat = (LinearLayout) findViewById(R.id.llFormat);
		llPrice = (LinearLayout) findViewById(R.id.llPrice);
		llArea = (LinearLayout) findViewById(R.id.llArea);

		llFormat.setOnClickListener(this);
		llPrice.setOnClickListener(this);
		llArea.setOnClickListener(this);
	}

	/** 初始化页面的数据 */
	private void initData() {
		((TextView) findViewById(R.id.tvTopTitle)).setText(gardenBean.getName());
		((Button) findViewById(R.id.btnSubmit)).setVisibility(View.GONE);
		loadHouses(LoadStatus.LoadDefault);
	}

	private void init() {
		res = getResources();
		chengse = getResources().getColor(R.color.chengse);
		huise = getResources().getColor(R.color.huise);
		downArrow = res.getDrawable(R.drawable.paramsanjiao);
		downArrowFocus = res.getDrawable(R.drawable.paramsanjiaopress);

		// Both extras are read before initView and initData, because initData shows gardenBean's
		// name and loadHouses sends houseState and the garden id.
		houseState = (HouseState) getIntent().getSerializableExtra(
				Extras.ENUM_KEY);
		gardenBean = (GardenBean) getIntent().getSerializableExtra(
				Extras.OBJECT_KEY);
		initView();
		initData();
	}

	@Override
	public void onBackPressed() {
		// While a filter panel is open, Back closes it and resets the tab styles instead of
		// leaving the screen.
		if (llBuildingAndNumber.getVisibility() == View.VISIBLE) {
			llBuildingAndNumber.setVisibility(View.GONE);
			lvArea.setVisibility(View.GONE);
			lvPrice.setVisibility(View.GONE);
			lvFormat.setVisibility(View.GONE);
			setBuildingAndNumberDefault();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab closes the other two lists, restoring tab styles, then toggles its own list.
		// Only one list can be open at a time.
		case R.id.llArea: // 面积
			if (lvFormat.getVisibility() == View.VISIBLE) {
				setBuildingAndNumberDefault();
				lvFormat.setVisibility(View.GONE);
			}
			if (lvPrice.getVisibility() == View.VISIBLE) {
				setBuildingAndNumberDefault();
				lvPrice.setVisibility(View.GONE);
			}
			if (lvArea.getVisibility() == View.VISIBLE) {
				setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvArea);
			} else {
				btnArea.setTextColor(chengse);
				btnArea.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
				llArea.setBackgroundResource(R.drawable.tab_press);

				llBuildingAndNumber.setVisibility(View.VISIBLE);
				lvArea.setVisibility(View.VISIBLE);
				setAnimationBuildingAndNumber(AnimationStatus.SHOWE, lvArea);

				// The adapter is rebuilt every time the list opens, so the saved selection index
				// must be set again.
				List<String> areaList = Arrays.asList(HouseAreaEnum
						.getValues());
				areaAdapter = new TextAdapter(this, areaList,
						R.color.district_bg);
				areaAdapter.setSelectedItemIndex(areaSelectionIndex);
				lvArea.setAdapter(areaAdapter);
			}
			break;
		case R.id.llPrice:// 价格
			if (lvFormat.getVisibility() == View.VISIBLE) {
				setBuildingAndNumberDefault();
				lvFormat.setVisibility(View.GONE);
			}
			if (lvArea.getVisibility() == View.VISIBLE) {
				setBuildingAndNumberDefault();
				lvArea.setVisibility(View.GONE);
			}
			if (lvPrice.getVisibility() == View.VISIBLE) {
				setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvPrice);
			} else {
				List<String> priceList = null;
				btnPrice.setTextColor(chengse);
				btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
				llPrice.setBackgroundResource(R.drawable.tab_press);

				llBuildingAndNumber.setVisibility(View.VISIBLE);
				lvPrice.setVisibility(View.VISIBLE);
				setAnimationBuildingAndNumber(AnimationStatus.SHOWE, lvPrice);
				// Price options depend on whether the garden is being browsed for rent or for
				// sale.
				if (houseState == HouseState.RENT) {
					priceList = Arrays.asList(HouseRentEnum.getValues());
					priceAdapter = new TextAdapter(this, priceList,
							R.color.district_bg);
				} else {
					priceList = Arrays.asList(HouseSaleEnum.getValues());
					priceAdapter = new TextAdapter(this, priceList,
							R.color.district_bg);
				}
				priceAdapter.setSelectedItemIndex(priceSelectionIndex);
				lvPrice.setAdapter(priceAdapter);
			}
			break;
		case R.id.llFormat: // 户型
			if (lvArea.getVisibility() == View.VISIBLE) {
				setBuildingAndNumberDefault();
				lvArea.setVisibility(View.GONE);
			}
			if (lvPrice.getVisibility() == View.VISIBLE) {
				setBuildingAndNumberDefault();
				lvPrice.setVisibility(View.GONE);
			}
			if (lvFormat.getVisibility() == View.VISIBLE) {
				setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvFormat);
			} else {
				btnFormat.setTextColor(chengse);
				btnFormat.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
				llFormat.setBackgroundResource(R.drawable.tab_press);

				llBuildingAndNumber.setVisibility(View.VISIBLE);
				lvFormat.setVisibility(View.VISIBLE);
				setAnimationBuildingAndNumber(AnimationStatus.SHOWE, lvFormat);

				List<String> formatList = Arrays.asList(HouseFormat
						.getFormatValues());
				formatAdapter = new TextAdapter(this, formatList,
						R.color.district_bg);
				formatAdapter.setSelectedItemIndex(formatSelectionIndex);
				lvFormat.setAdapter(formatAdapter);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lvDistrictParent:// 单击面积的选项之后对应的内容搜索
			// The enum is found by the display text of the clicked row, not by its position.
			areaSelectionIndex = position;
			areaEnum = HouseAreaEnum.getEnumByName(areaAdapter.getItem(
					areaSelectionIndex).toString());
			// Choosing the 不限 entry puts the tab's original label back.
			if ("不限".equals(areaEnum.getName())) {
				btnArea.setText("面积");// 回到初始状态
			} else {
				btnArea.setText(areaEnum.getName());
			}
			lvArea.setVisibility(View.GONE);
			setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvArea);
			// A new filter starts again from the first page, and LoadDefault replaces the current
			// list.
			currentPage = 1;
			loadHouses(LoadStatus.LoadDefault);
			break;
		case R.id.lvPrice:// 单击租金或价格的选项之后对应的内容搜索
			priceSelectionIndex = position;
			// SALE falls through to default, so every state other than RENT updates saleEnum. Both
			// branches return, so control never reaches the format case.
			switch (houseState) {
			case RENT:
				rentEnum = HouseRentEnum.getEnumByName(priceAdapter.getItem(
						priceSelectionIndex).toString());
				if ("不限".equals(rentEnum.getName())) {
					btnPrice.setText("租价");// 回到初始状态
				} else {
					btnPrice.setText(rentEnum.getName());
				}
				lvPrice.setVisibility(View.GONE);
				setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvPrice);
				currentPage = 1;
				loadHouses(LoadStatus.LoadDefault);
				return;
			case SALE:

			default:
				saleEnum = HouseSaleEnum.getEnumByName(priceAdapter.getItem(
						priceSelectionIndex).toString());
				if ("不限".equals(saleEnum.getName())) {
					btnPrice.setText("售价");// 回到初始状态
				} else {
					btnPrice.setText(saleEnum.getName());
				}
				lvPrice.setVisibility(View.GONE);
				setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvPrice);
				currentPage = 1;
				loadHouses(LoadStatus.LoadDefault);
				return;
			}

		case R.id.lvFormat:// 单击户型的选项选项之后对应的内容搜索
			formatSelectionIndex = position;
			HouseFormat currentFormat = HouseFormat
					.getEnumByName(formatAdapter.getItem(formatSelectionIndex)
							.toString());
			if ("不限".equals(currentFormat.getName())) {
				btnFormat.setText("房型");// 回到初始状态
				// Clearing the value makes getParams omit roomPattern, because isValidString gates
				// it.
				houseFormatValue = null;
			} else {
				btnFormat.setText(currentFormat.getName());
				houseFormatValue = currentFormat.getValue();
			}
			lvFormat.setVisibility(View.GONE);
			setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvFormat);
			currentPage = 1;
			loadHouses(LoadStatus.LoadDefault);
			break;
		default:// 每个房源的点击事件
			// Clicking a result row opens the detail screen with that HouseBean and the current
			// house state.
			Intent intent = new Intent(this, HouseDetail.class);
			HouseBean bean = (HouseBean) parent.getItemAtPosition(position);
			intent.putExtra(Extras.OBJECT_KEY, bean);
			intent.putExtra(Extras.ENUM_KEY, houseState);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 按当前筛选条件从网络分页加载房源，结果交给parseData处理
	 */
	private void loadHouses(final LoadStatus staus) {
		// The dialog opened here is closed at the end of parseData, which runs for success and for
		// both error kinds.
		showRequestDialog("加载房源...");
		StringRequest request = new StringRequest(Request.Method.POST, ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {
			public void onResponse(String response) {
				parseData(staus, response);
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				// Network errors are turned into a response string with Utils.setFailStr so they
				// reach the same parseData path as server replies, including the page rollback and
				// dialog cancel.
				if (TimeoutError.class.isInstance(error)) {
					parseData(staus, Utils.setFailStr("读取数据超时"));
				} else {
					parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("querySaleHouse");
				requestBean.setPage(currentPage);
				// Pages hold 10 rows.
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.PAGE);
				Map<String, Object> maps = new HashMap<String, Object>();
				// String.valueOf gives the enum constant's name, or "null" if no state was passed.
				maps.put("houseState", String.valueOf(houseState));
				maps.put("gardenId", gardenBean.getId());
				if (Utils.isValidString(houseFormatValue))
					maps.put("roomPattern", houseFormatValue);
				// For example, an area choice with getTo() of 0 adds neither areaFrom nor areaTo,
				// leaving area unfiltered.
				if (areaEnum.getTo() > 0) {
					maps.put("areaFrom", areaEnum.getFrom());
					maps.put("areaTo", areaEnum.getTo());
				}
				if (rentEnum.getTo() > 0) {
					maps.put("rpriceFrom", rentEnum.getFrom());
					maps.put("rpriceTo", rentEnum.getTo());
				}
				if (saleEnum.getTo() > 0) {
					maps.put("spriceFrom", saleEnum.getFrom());
					maps.put("spriceTo", saleEnum.getTo());
				}
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// 15-second timeout, no retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	private void parseData(final LoadStatus staus, String response) {
		ValtaVanLog.i(tag, response);

		// The TypeToken keeps the nested generic type so Gson can build the HouseBean items inside
		// ListBean inside ReturnResult.
		ReturnResult<ListBean<ArrayList<HouseBean>>> result = new Gson()
				.fromJson(
						response,
						new TypeToken<ReturnResult<ListBean<ArrayList<HouseBean>>>>() {
						}.getType());
		if (result.isSucceed()) {
			// A refresh builds a fresh adapter and ends the pull-down indicator.
			if (staus == LoadStatus.LoadRefresh) {
				adapter = new HouseAdapter(this, showPicture, houseState,
						imageLoader, options);
				adapter.addList(result.getData().getItems());
				lvResult.setAdapter(adapter);
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				// Load-more appends to the adapter that an earlier default or refresh load
				// created.
				adapter.addList(result.getData().getItems());
				lvResult.onLoadMoreComplete(false);
			} else {
				// A default load, from the first load or a filter change, replaces the adapter so
				// results from earlier filters are dropped.
				adapter = new HouseAdapter(this, showPicture, houseState,
						imageLoader, options);
				lvResult.setAdapter(adapter);
				adapter.addList(result.getData().getItems());
			}
			// Whether the footer is shown is decided from the server's page information.
			lvResult.setFootViewVisible(result.getData().getPageBean());
		} else {
			if (staus == LoadStatus.LoadRefresh) {
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				// Undoes the increment from onLoadMore so the same page is asked for again. For
				// example, page 2 becomes 3, the request fails, and the page goes back to 2.
				currentPage--;
				lvResult.onLoadMoreComplete(false);
			}
			result.showPromptAndSkip(this);
		}
		// Set after every response so an empty result shows the empty view.
		lvResult.setEmptyView(findViewById(R.id.list_empty));
		canceRequestDialog();
	}

	/**
	 * 将所有面积，户型，售价按钮恢复为默认状态
	 */
	private void setBuildingAndNumberDefault() {
		// All three tabs are reset, whichever one was open.
		llFormat.setBackgroundResource(R.drawable.tab);
		llArea.setBackgroundResource(R.drawable.tab);
		llPrice.setBackgroundResource(R.drawable.tab);
		btnArea.setTextColor(huise);
		btnFormat.setTextColor(huise);
		btnPrice.setTextColor(huise);
		btnArea.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow,
				null);
		btnFormat.setCompoundDrawablesWithIntrinsicBounds(null, null,
				downArrow, null);
		btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,
				downArrow, null);
	}

	/**
	 * 根据状态以动画显示或隐藏筛选列表
	 */
	private void setAnimationBuildingAndNumber(AnimationStatus state,
			final View view) {
		// Showing makes the container and the list visible at once. Hiding hides the list
		// immediately and the container only when the hide animation ends.
		switch (state) {
		case SHOWE:
			llBuildingAndNumber.setVisibility(View.VISIBLE);
			show = AnimationUtils.loadAnimation(this, R.anim.translate_show);
			view.setVisibility(View.VISIBLE);
			view.setAnimation(show);
			break;
		default:
			setBuildingAndNumberDefault();
			hide = AnimationUtils.loadAnimation(this, R.anim.translate_hide);
			view.setVisibility(View.GONE);
			view.setAnimation(hide);
			hide.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					llBuildingAndNumber.setVisibility(View.GONE);
				}
			});
			break;
		}
	}

	/** 从顶部loading产生的回调方法,下拉刷新 */
	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1 with the current filters.
		currentPage = 1;
		loadHouses(LoadStatus.LoadRefresh);
	}

	/** 从底部loading产生的回调方法,上拉加载更多 */
	@Override
	public void onLoadMore() {
		// The page is raised before the request; parseData lowers it again on failure.
		currentPage++;
		loadHouses(LoadStatus.LoadMore);
	}

}
