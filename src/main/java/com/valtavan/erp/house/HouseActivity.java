/*
 * Shows a paged list of houses for sale or rent, with a filter bar for district, house type, area
 * and price. Each filter choice is stored in a field and then calls search(), which resets to page
 * 1 and posts a query through Volley. Pull-to-refresh and load-more go through the same loadHouses
 * call, and parseData uses the LoadStatus to decide whether to replace the list adapter or append
 * to it. The district picker has two levels: the parent list is fetched once and kept, and a child
 * list is fetched for each parent chosen. The houseParamter field records which drop-down panel is
 * open, and the item-click handler reads it to interpret the clicked row.
 */
package com.valtavan.erp.house;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.HouseAdapter;
import com.android.adapter.StandAdapter;
import com.valtavan.erp.adatper.TextAdapter;
import com.valtavan.erp.model.DistrictBean;
import com.android.bean.HouseBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseAreaEnum;
import com.android.qenum.HouseParamter;
import com.valtavan.erp.qenum.HouseRentEnum;
import com.valtavan.erp.qenum.HouseSaleEnum;
import com.valtavan.erp.qenum.HouseState;
import com.android.qenum.HouseType;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.qenum.QuickOperate;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.QuickSearch;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragListView;
import com.valtavan.common.util.AnimationUtil;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the filter-bar clicks, for item clicks on all four lists and for
 * the result list's refresh and load-more callbacks; each handler tells its source apart by view
 * id.
 */
public class HouseActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DragListView.OnRefreshLoadingMoreListener {

	private static final String tag = HouseActivity.class.getSimpleName();

	private TextView tvArea;// 面积
	private TextView tvDistrict;// 区域
	private TextView tvPrice;// 价格
	private ImageView ivSanjiao;// 向下的箭头
	private LinearLayout llDistrict;// 按钮类型的布局
	private LinearLayout llArea;// 按钮类型的布局
	private LinearLayout llPrice;// 按钮类型的布局
	private LinearLayout llType;// 按钮类型的布局
	private Button btnType;// 房源类型
	private Button btnSearch;
	private Button btnMap;
	private Resources res;
	private int huise;// 未选中的颜色
	private int chengse;// 选中的颜色
	Drawable downArrow;// 向下的箭头（未选中）
	Drawable downArrowFocus;// 向下的箭头（选中）

	private ListView lvParameter;// 普通参数列表
	private ListView lvType;// 类型列表
	private ListView lvDistrictParent;// 父区域
	private ListView lvDistrictChild;// 子区域
	private LinearLayout llParamter;// 普通参数的容器
	private LinearLayout llDistrictParamter;// 区域参数的容器
	private LinearLayout llHouseType;// 类型参数的容器
	StandAdapter standAdapter;
	StandAdapter houseTypeAdapter;
	TextAdapter parentDistrictAdapter;
	TextAdapter childDistrictAdapter;

	private DragListView lvResult;
	private HouseAdapter adapter = null;
	/**
	 * One-based page number sent with every house query. search() and onRefresh() set it back to
	 * 1, onLoadMore() increments it, and a failed load-more steps it back so the same page is
	 * asked for again.
	 */
	private int currentPage = 1;// 当前的页数
	/**
	 * SALE is only the initial value: initView replaces it with the enum passed in the launching
	 * intent. It chooses whether the price tab uses the sale or the rent ranges, and it is passed
	 * on to the adapter, the map screen and the detail screen.
	 */
	private HouseState houseState = HouseState.SALE;

	HouseSaleEnum saleEnum = HouseSaleEnum.UNLIMIT;
	HouseRentEnum rentEnum = HouseRentEnum.UNLIMIT;
	HouseAreaEnum areaEnum = HouseAreaEnum.UNLIMIT;
	HouseType houseType = HouseType.A;

	DisplayImageOptions options;
	/**
	 * Index into parentDistrictNames and parentDistrictIds, where 0 is the "不限" row with a null
	 * id. It survives a reload, so the parent list keeps its highlight when it is rebuilt.
	 */
	int parentPosition;
	int flagParameter = -1;

	String parentDistrictName;
	String parentDistrictId;
	String childDistrictId;
	String childDistrictName;
	ArrayList<DistrictBean> parentDistrictList;
	ArrayList<DistrictBean> childDistrictList;
	/**
	 * Which panel was opened last: Area, SalePrice, RentPrice or District. loadParamter and
	 * loadDistrict compare against it to toggle a panel closed, and onItemClick uses it to cast a
	 * clicked parameter row to the matching enum.
	 */
	HouseParamter houseParamter;
	int childPosition = 0;
	/**
	 * These four lists pair up by index. Names and ids at the same position describe one row, and
	 * position 0 of each is always the "不限" entry with a null id.
	 */
	List<String> parentDistrictNames = null;
	List<String> parentDistrictIds = null;
	List<String> childDistrictNames = null;
	List<String> childDistrictIds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house);
		// 创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.house_list_image_default)
				.showImageForEmptyUri(R.drawable.house_list_image_default)
				.showImageOnFail(R.drawable.house_list_image_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)) // 圆角半径为0
				.build();

		// options is built before init() because init triggers the first load, and every
		// HouseAdapter created from a response takes it.
		init();
	}

	private void initView() {
		// Read here, before any query is built, because loadHouses and the price tab both depend
		// on houseState.
		houseState = (HouseState) getIntent().getSerializableExtra(
				Extras.ENUM_KEY);

		tvArea = (TextView) findViewById(R.id.tvArea);
		tvPrice = (TextView) findViewById(R.id.btnPrice);
		ivSanjiao = (ImageView) findViewById(R.id.ivSanjiao);
		tvDistrict = (TextView) findViewById(R.id.tvDistrict);

		btnType = (Button) findViewById(R.id.btnType);
		btnMap = (Button) findViewById(R.id.btnMap);
		btnSearch = (Button) findViewById(R.id.btnSearch);

		llDistrict = (LinearLayout) findViewById(R.id.llDistrict);
		llArea = (LinearLayout) findViewById(R.id.llArea);
		llPrice = (LinearLayout) findViewById(R.id.llPrice);

		lvParameter = (ListView) findViewById(R.id.lvParamter);
		lvParameter.setOnItemClickListener(this);

		lvType = (ListView) findViewById(R.id.lvType);
		lvType.setOnItemClickListener(this);

		lvResult = (DragListView) findViewById(R.id.lvResult);

		llHouseType = (LinearLayout) findViewById(R.id.llHouseType);
		llParamter = (LinearLayout) findViewById(R.id.llParamter);
		llType = (LinearLayout) findViewById(R.id.llType);
		llDistrictParamter = (LinearLayout) findViewById(R.id.llDistrictParamter);

		lvDistrictParent = (ListView) findViewById(R.id.lvDistrictParent);
		lvDistrictChild = (ListView) findViewById(R.id.lvDistrictChild);

		lvDistrictParent.setOnItemClickListener(this);
		lvDistrictChild.setOnItemClickListener(this);

		llType.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnSearch.setOnClickListener(this);

		llDistrict.setOnClickListener(this);
		llArea.setOnClickListener(this);
		llPrice.setOnClickListener(this);

		lvResult.setOnItemClickListener(this);
		lvResult.setOnRefreshListener(this);
	}

	/**
	 * The colours and arrow drawables must be loaded before initView and loadHouses, because
	 * setDefault and the tab highlighting use them.
	 */
	private void init() {
		res = getResources();
		huise = res.getColor(R.color.huise);
		chengse = res.getColor(R.color.chengse);

		downArrow = res.getDrawable(R.drawable.paramsanjiao);
		downArrowFocus = res.getDrawable(R.drawable.paramsanjiaopress);

		initView();
		loadHouses(LoadStatus.LoadDefault);
	}

	/**
	 * 加载房源信息
	 */
	private void loadHouses(final LoadStatus staus) {
		// parseData closes this dialog. Network errors are routed into parseData too, so the
		// dialog closes on failure as well as on success.
		showRequestDialog("加载房源...");
		String query_uri = ERPUrls.query_uri;
		StringRequest request = new StringRequest(Method.POST, ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseData(staus, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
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
				// With ten rows per page, page 3 asks the server for rows 21 to 30.
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.PAGE);

				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("houseState", String.valueOf(houseState));
				maps.put("type", houseType.getValue());

				// 面积
				if (areaEnum.getTo() > 0) {
					maps.put("areaFrom", areaEnum.getFrom());
					maps.put("areaTo", areaEnum.getTo());
				}

				// 租金
				if (rentEnum.getTo() > 0) {
					maps.put("rpriceFrom", rentEnum.getFrom());
					maps.put("rpriceTo", rentEnum.getTo());
				}

				// 售价
				if (saleEnum.getTo() > 0) {
					maps.put("spriceFrom", saleEnum.getFrom());
					maps.put("spriceTo", saleEnum.getTo());
				}

				// The "不限" rows store a null id, so choosing them leaves cityArea or subArea out
				// of the query entirely.
				if (!TextUtils.isEmpty(parentDistrictId)) {
					maps.put("cityArea", parentDistrictId);
				}

				if (!TextUtils.isEmpty(childDistrictId)) {
					maps.put("subArea", childDistrictId);
				}

				requestBean.setParams(maps);

				ValtaVanLog.i(tag, new Gson().toJson(maps));
				return requestBean.toMap();
			}
		};
		// Sets a 15-second timeout with zero retries and a backoff multiplier of 1, so a slow
		// server produces a single TimeoutError that reports "读取数据超时".
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1f));
		mQueue.add(request);
	}

	/**
	 * Handles both real responses and the failure strings built by Utils.setFailStr. Each one is
	 * parsed into a ReturnResult, and only a succeeded result touches the list data.
	 */
	private void parseData(LoadStatus staus, String json) {
		ValtaVanLog.i(tag, json);
		ReturnResult<ListBean<ArrayList<HouseBean>>> result = new Gson()
				.fromJson(
						json,
						new TypeToken<ReturnResult<ListBean<ArrayList<HouseBean>>>>() {
						}.getType());
		// 操作结果
		if (result.isSucceed()) {
			// A refresh builds a new adapter holding only the fresh first page, then ends the
			// pull-to-refresh animation.
			if (staus == LoadStatus.LoadRefresh) {
				adapter = new HouseAdapter(this, showPicture, houseState,
						imageLoader, options);
				adapter.addList(result.getData().getItems());
				lvResult.setAdapter(adapter);
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				adapter.addList(result.getData().getItems());
				lvResult.onLoadMoreComplete(false);
			} else {
				adapter = new HouseAdapter(this, showPicture, houseState,
						imageLoader, options);
				lvResult.setAdapter(adapter);
				adapter.addList(result.getData().getItems());
			}
			// The page information in the response decides whether the list footer for loading
			// more is shown.
			lvResult.setFootViewVisible(result.getData().getPageBean());
		} else {
			if (staus == LoadStatus.LoadRefresh) {
				lvResult.onRefreshComplete();
			}
			if (staus == LoadStatus.LoadMore) {
				// Undoes the increment from onLoadMore. For example, if page 3 fails, currentPage
				// returns to 2 and the next load-more requests page 3 again.
				currentPage--;
				lvResult.onLoadMoreComplete(false);
			}
			result.showPromptAndSkip(this);
		}
		canceRequestDialog();
		// Set after every response, so the empty view appears whenever the adapter has no rows.
		lvResult.setEmptyView(findViewById(R.id.list_empty));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// setDefault runs after loadDistrict, which clears every tab's highlight. The district tab
		// is then highlighted only if its panel is now showing.
		case R.id.llDistrict:
			loadDistrict();
			setDefault();
			if (llDistrictParamter.getVisibility() == View.VISIBLE) {
				llDistrict.setBackgroundResource(R.drawable.tab_press);
				tvDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
				tvDistrict.setTextColor(chengse);
			}
			break;
		case R.id.btnType:// 房源类型
			loadType();
			break;
		case R.id.llType:// 房源类型
			loadType();
			break;
		case R.id.llArea:// 面积
			loadParamter(HouseParamter.Area, areaEnum.getName());
			break;
		case R.id.llPrice:
			// The price tab opens sale ranges or rent ranges according to houseState, and each one
			// is marked with its own current choice.
			if (houseState.equals(HouseState.SALE)) {// 出售
				loadParamter(HouseParamter.SalePrice, saleEnum.getName());
			} else {// 租
				loadParamter(HouseParamter.RentPrice, rentEnum.getName());
			}
			break;
		// Quick search only receives Sale or Rent; the current filters are not passed to it.
		case R.id.btnSearch:// 快速搜索
			setDefault();
			Intent intent = new Intent(this, QuickSearch.class);
			if (houseState.equals(HouseState.SALE)) {// 出售
				intent.putExtra(Extras.ENUM_KEY, QuickOperate.Sale);
			} else {// 租
				intent.putExtra(Extras.ENUM_KEY, QuickOperate.Rent);
			}
			startActivity(intent);
			break;
		case R.id.btnMap:
			Intent intentMap = new Intent(this, LocationDemo.class);
			intentMap.putExtra(Extras.ENUM_KEY, houseState);
			startActivity(intentMap);
			break;
		}
	}

	/**
	 * 加载类别
	 */
	private void loadType() {
		// An open area or price panel has its tab styling reset first. The type list is shown if
		// its container is gone and hidden otherwise, and the ivSanjiao arrow image is swapped to
		// match.
		if (llParamter.getVisibility() == View.VISIBLE) {
			setDefault();
		}
		if (llHouseType.getVisibility() == View.GONE) {
			// A new adapter is built each time so it receives the currently selected type's name.
			houseTypeAdapter = new StandAdapter(this, houseType.getName(), null);
			lvType.setAdapter(houseTypeAdapter);
			AnimationUtil.setTranslateShow(this, lvType, R.anim.translate_show);
			ivSanjiao.setImageResource(R.drawable.sanjiaodao);
		} else {
			AnimationUtil.setTranslateHide(this, lvType, R.anim.translate_hide);
			ivSanjiao.setImageResource(R.drawable.sanjiao);
		}
	}

	/**
	 * 加载普通参数 面积、价格
	 */
	private void loadParamter(HouseParamter houseParamter, String value) {
		// Clicking the tab of the panel that is already open closes it. Clicking a different
		// parameter tab swaps the list's contents instead.
		if (this.houseParamter == houseParamter
				&& lvParameter.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					lvParameter, R.anim.translate_hide);
			setDefault();
		} else {
			// Only one drop-down is meant to show at a time, so the district panel is hidden
			// before the parameter list opens.
			llDistrictParamter.setVisibility(View.GONE);
			this.houseParamter = houseParamter;
			// The adapter gets the current selection's name and the parameter kind, so the list
			// matches the tab that was clicked.
			standAdapter = new StandAdapter(getApplicationContext(), value,
					houseParamter);
			lvParameter.setAdapter(standAdapter);
			AnimationUtil.setTranslateShow(getApplicationContext(),
					lvParameter, R.anim.translate_show);
			setUiProperty(houseParamter);
		}
	}

	/**
	 * 设置按钮的属性（未选中、选中、是否向上、向下）
	 * 
	 * @param houseParamter
	 */
	private void setUiProperty(HouseParamter houseParamter) {
		// Every tab is reset first, then only the clicked tab is highlighted, and only if the list
		// is visible.
		setDefault();
		if (houseParamter == HouseParamter.Area) {// 点击面积
			if (lvParameter.getVisibility() == View.VISIBLE) {// 按钮被选中状态
				llArea.setBackgroundResource(R.drawable.tab_press);
				tvArea.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
				tvArea.setTextColor(chengse);
			}
		} else {// 点击价格
			if (lvParameter.getVisibility() == View.VISIBLE) {// 按钮被选中状态
				llPrice.setBackgroundResource(R.drawable.tab_press);
				tvPrice.setTextColor(chengse);
				tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
			}
		}
	}

	/**
	 * 加载区域
	 */
	private void loadDistrict() {
		// This works as a toggle, like loadParamter, keyed on houseParamter being District.
		if (houseParamter == HouseParamter.District
				&& llDistrictParamter.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					llDistrictParamter, R.anim.translate_hide);
		} else {
			lvParameter.setVisibility(View.GONE);
			// The parent districts are cached after the first successful fetch. Later openings
			// rebuild the rows from the cache without a network call.
			if (parentDistrictList != null && parentDistrictList.size() > 0) {
				setParentDistrictData();
			} else {
				// 加载父区域
				loadParentDisctrict();
			}
			AnimationUtil.setTranslateShow(getApplicationContext(),
					llDistrictParamter, R.anim.translate_show);
			// Set even while the fetch is still pending, so a second click on the tab closes the
			// panel.
			houseParamter = HouseParamter.District;
		}
	}

	/**
	 * 按钮（区域、价格、面积）全部未选中状态
	 */
	private void setDefault() {
		llDistrict.setBackgroundResource(R.drawable.tab);
		llArea.setBackgroundResource(R.drawable.tab);
		llPrice.setBackgroundResource(R.drawable.tab);

		tvDistrict.setTextColor(huise);
		tvPrice.setTextColor(huise);
		tvArea.setTextColor(huise);

		tvDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null,
				downArrow, null);
		tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow,
				null);
		tvArea.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow,
				null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The four lists and the result list share this handler and are told apart by view id.
		switch (parent.getId()) {
		case R.id.lvResult:// 房源列表
			HouseBean bean = (HouseBean) parent.getItemAtPosition(position);
			// Any open filter panel is closed before leaving for the detail screen, so it is not
			// showing when the user comes back.
			if (llParamter.getVisibility() == View.VISIBLE) {// 如果顶部有参数布局打开
				llArea.setBackgroundResource(R.drawable.tab);
				llPrice.setBackgroundResource(R.drawable.tab);
				llParamter.setVisibility(View.GONE);
			}
			if (llHouseType.getVisibility() == View.VISIBLE) {// 如果顶部有类型布局打开
				llHouseType.setVisibility(View.GONE);
			}
			Intent intent = new Intent(this, HouseDetail.class);
			intent.putExtra(Extras.OBJECT_KEY, bean);
			intent.putExtra(Extras.ENUM_KEY, houseState);
			// The request code is not checked on return; onActivityResult decides whether to
			// reload only from MyApplication.houseRefresh.
			startActivityForResult(intent, 2);
			break;
		case R.id.lvParamter:// 普通参数列表
			// Any kind other than Area or RentPrice is treated as sale price, matching the three
			// kinds loadParamter can set.
			if (houseParamter == HouseParamter.Area) {// 面积
				MobclickAgent.onEvent(this, "SearchHouseArea");
				areaEnum = (HouseAreaEnum) parent.getItemAtPosition(position);
				// The "不限" choice puts the tab's default label back instead of showing "不限" as the
				// filter text.
				if (!"不限".equals(areaEnum.getName())) {
					tvArea.setText(areaEnum.getName());
				} else {
					tvArea.setText("面积");
				}
			} else if (houseParamter == HouseParamter.RentPrice) {// 租金
				MobclickAgent.onEvent(this, "SearchHousePrice");
				rentEnum = (HouseRentEnum) parent.getItemAtPosition(position);
				if (!"不限".equals(rentEnum.getName())) {
					tvPrice.setText(rentEnum.getName());
				} else {
					tvPrice.setText("租价");
				}
			} else {// 售价
				MobclickAgent.onEvent(this, "SearchHousePrice");
				saleEnum = (HouseSaleEnum) parent.getItemAtPosition(position);
				if (!"不限".equals(saleEnum.getName())) {
					tvPrice.setText(saleEnum.getName());
				} else {
					tvPrice.setText("售价");
				}
			}
			AnimationUtil.setTranslateHide(getApplicationContext(),
					lvParameter, R.anim.translate_hide);
			setDefault();
			// Every filter change restarts from page 1 with a default load that replaces the list.
			search();
			break;
		case R.id.lvDistrictParent:// 父区域
				
			if (parentDistrictAdapter != null) {
				parentDistrictAdapter.setSelectedItemIndex(position);
			}

			parentDistrictAdapter.notifyDataSetChanged();

			// Positions include the "不限" row. With three fetched districts the names list has four
			// entries, and position 2 is parentDistrictList.get(1).
			parentPosition = position;

			parentDistrictName = parentDistrictNames.get(parentPosition);
			parentDistrictId = parentDistrictIds.get(parentPosition);

			// Choosing a parent only fills the child list; the query is not run until a child row
			// is clicked.
			loadChildDisctrict();
			break;
		case R.id.lvDistrictChild:// 子区域
			MobclickAgent.onEvent(this, "SearchHouseDistrict");
			childPosition = position;

			if (childDistrictAdapter != null) {
				childDistrictAdapter.setSelectedItemIndex(childPosition);
			}

			childDistrictAdapter.notifyDataSetChanged();

			childDistrictName = childDistrictNames.get(position);
			childDistrictId = childDistrictIds.get(position);
			AnimationUtil.setTranslateHide(getApplicationContext(),
					llDistrictParamter, R.anim.translate_hide);
			// The label shows the most specific choice: the child name, otherwise the parent name,
			// otherwise the default "区域".
			if (TextUtils.isEmpty(childDistrictId)) {
				if (TextUtils.isEmpty(parentDistrictId)) {
					tvDistrict.setText("区域");
				} else {
					tvDistrict.setText(parentDistrictName);
				}
			} else {
				tvDistrict.setText(childDistrictName);
			}
			setDefault();
			search();
			break;
		case R.id.lvType:// 户型类别
			MobclickAgent.onEvent(this, "SearchHouseType");
			// The clicked row is cast to HouseType, and its name becomes the type button's text.
			houseType = (HouseType) parent.getItemAtPosition(position);
			btnType.setText(houseType.getName());
			llHouseType.setVisibility(View.GONE);
			ivSanjiao.setImageResource(R.drawable.sanjiao);
			currentPage = 1;
			search();
			break;
		}
	}

	/**
	 * 设置父区域的数据
	 */
	private void setParentDistrictData() {
		// Builds the name and id lists from the cached parentDistrictList, with "不限" and a null id
		// placed first. The adapter then highlights parentPosition.
		int size = parentDistrictList.size();
		parentDistrictNames = new ArrayList<String>();
		parentDistrictIds = new ArrayList<String>();
		parentDistrictNames.add("不限");
		parentDistrictIds.add(null);
		for (int i = 0; i < size; i++) {
			parentDistrictNames.add(parentDistrictList.get(i).getName());
			parentDistrictIds.add(parentDistrictList.get(i).getId());
		}
		parentDistrictAdapter = new TextAdapter(this, parentDistrictNames,
				R.drawable.text_noselected_bg);

		parentDistrictAdapter.setSelectedItemIndex(parentPosition);

		lvDistrictParent.setAdapter(parentDistrictAdapter);
		lvDistrictParent.setSelected(true);
		lvDistrictParent.setSelection(parentPosition);
	}

	/**
	 * 设置子区域的数据
	 */
	private void setChildDistrictData() {
		// Clears the sub-area choice before rebuilding, so a new parent never keeps a child id
		// that belongs to another parent.
		childDistrictId = null;
		childDistrictName = null;
		childDistrictNames = new ArrayList<String>();
		childDistrictIds = new ArrayList<String>();
		childDistrictNames.add("不限");
		childDistrictIds.add(null);
		// The list is null when "不限" is the parent, or after a child fetch fails, and then only
		// the "不限" row is shown.
		if (childDistrictList != null) {
			for (int i = 0; i < childDistrictList.size(); i++) {
				childDistrictNames.add(childDistrictList.get(i).getName());
				childDistrictIds.add(childDistrictList.get(i).getId());
			}
		}
		childDistrictAdapter = new TextAdapter(this, childDistrictNames,
				R.color.district_bg);

		// childPosition is reset with the sub-area, so the "不限" row is highlighted in the new
		// child list.
		childPosition = 0;
		childDistrictAdapter.setSelectedItemIndex(childPosition);

		lvDistrictChild.setAdapter(childDistrictAdapter);
		lvDistrictChild.setSelected(true);
		lvDistrictChild.setSelection(childPosition);
	}

	@Override
	public void onBackPressed() {
		// Back closes the open panel in the order parameter list, district panel, type list. Only
		// when none is open does the activity finish.
		if (lvParameter.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					lvParameter, R.anim.translate_hide);
			setDefault();
		} else if (llDistrictParamter.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					llDistrictParamter, R.anim.translate_hide);
			setDefault();
		} else if (llHouseType.getVisibility() == View.VISIBLE) {// 户型
			// Goes through loadType's toggle so the type list's arrow image is reset along with
			// the list.
			llType.performClick();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Takes a View so it can act as a click handler, and behaves exactly like pressing back.
	 */
	public void onHideClick(View view) {
		onBackPressed();
	}

	/**
	 * 从第一页重新搜索
	 */
	private void search() {
		// Resets paging so the new filters are applied from the first page.
		currentPage = 1;
		loadHouses(LoadStatus.LoadDefault);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadHouses(LoadStatus.LoadRefresh);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request goes out, because getParams reads currentPage when it
		// builds the body.
		currentPage++;
		loadHouses(LoadStatus.LoadMore);
	}

	/**
	 * 加载父区域
	 */
	public void loadParentDisctrict() {
		// Uses the same endpoint as the house query; the code "getCityArea" chooses the operation.
		StringRequest request = new StringRequest(Method.POST, ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseDataByParentDistrict(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (TimeoutError.class.isInstance(error)) {
					parseDataByParentDistrict(Utils.setFailStr("读取数据超时"));
				} else {
					parseDataByParentDistrict(Utils.setFailStr("网络连接出错，请稍后重试"));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getCityArea");
				requestBean.setQueryType(CommonQueryType.OBJECT);

				return requestBean.toMap();
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1f));
		mQueue.add(request);
	}

	/**
	 * 解析父区域的数据
	 */
	private void parseDataByParentDistrict(String json) {
		ValtaVanLog.i(tag, json);
		ReturnResult<ArrayList<DistrictBean>> resultParent = new Gson()
				.fromJson(json,
						new TypeToken<ReturnResult<ArrayList<DistrictBean>>>() {
						}.getType());
		// 操作结果
		if (resultParent.isSucceed()) {
			this.parentDistrictList = resultParent.getData();
			// After a fresh fetch the child list is rebuilt too, either empty apart from "不限" or
			// for the previous child list, so both columns are filled when the panel opens.
			setParentDistrictData();
			//每次默认加载parentPosition == 0 的子区域
			setChildDistrictData();
		} else {
			resultParent.showPromptAndSkip(this);
		}
	}

	/**
	 * 加载子区域
	 */
	public void loadChildDisctrict() {
		childDistrictList = null;
		// Position 0 is the "不限" parent, which has no sub-areas, so the child list is built
		// locally with only its own "不限" row.
		if (parentPosition == 0) {
			setChildDistrictData();
		} else {
			StringRequest request = new StringRequest(Method.POST, ip
					+ ERPUrls.query_uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					parseDataByChildDistrict(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (TimeoutError.class.isInstance(error)) {
						parseDataByChildDistrict(Utils.setFailStr("读取数据超时"));
					} else {
						parseDataByChildDistrict(Utils.setFailStr("网络连接出错，请稍后重试"));
					}
				}
			}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					RequestBean requestBean = new RequestBean();
					requestBean.setSessionId(sessionId);
					requestBean.setCode("getCitySubArea");
					requestBean.setQueryType(CommonQueryType.OBJECT);

					Map<String, Object> maps = new HashMap<String, Object>();
					// parentDistrictId was set by the parent click just before this call, so the
					// request asks for that parent's sub-areas.
					maps.put("areaId", parentDistrictId);
					requestBean.setParams(maps);

					return requestBean.toMap();
				}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1f));
			mQueue.add(request);
		}
	}

	/**
	 * 解析子区域
	 */
	private void parseDataByChildDistrict(String json) {
		ValtaVanLog.i(tag, json);
		ReturnResult<ArrayList<DistrictBean>> result = new Gson().fromJson(
				json,
				new TypeToken<ReturnResult<ArrayList<DistrictBean>>>() {
				}.getType());
		// 操作结果
		if (result.isSucceed()) {
			// The child list is stored and the rows are rebuilt, which also clears the previous
			// sub-area choice.
			childDistrictList = result.getData();
			setChildDistrictData();
		} else {
			result.showPromptAndSkip(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A static flag, not the request code or result code, triggers a reload from page 1. The
		// flag is cleared afterwards so the next return does not reload again.
		if(MyApplication.houseRefresh){
			search();
			MyApplication.houseRefresh = false;
		}
	}
}
