/*
 * Lets the user pick a sale or rent house listing and hands its id to ReleaseHomesActivity. The
 * house state comes from the launching intent. Filter tabs (district, area, price) open drop-down
 * panels whose choices are stored in fields. Those fields are read when Volley builds each paged
 * POST request. Results are parsed into a HouseAdapter on the DragListView, with pull-to-refresh
 * and load-more driven by currentPage. District choices come from two extra requests: city areas
 * first, then sub-areas for the chosen area.
 */
package com.valtavan.port;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.android.bean.PortLoginBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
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
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.erp.widget.DragListView;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.common.util.MyLogger;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.PreferencesObjectUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 描述：选择加盟房源
 * */
public class ChooseJoinHouseActivity extends TopBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		DragListView.OnRefreshLoadingMoreListener {

	private static final String tag = ChooseJoinHouseActivity.class
			.getSimpleName();
	private MyLogger mylogger = MyLogger.getLogger();
	private LinearLayout llDistrict; // 区域
	private LinearLayout llArea; // 面积
	private LinearLayout llPrice; // 价格
	private LinearLayout llParamter; // 参数页
	private LinearLayout llDistrictParamter; // 区域参数页
	private LinearLayout llHouseType; // 户型页
	private ListView lvParameter; // 筛选项
	private DragListView lvResult; // 列表
	private ListView lvType; // 类型
	private ImageView ivSanjiao; // 三角
	private TextView tvArea;
	private TextView tvPrice;
	private TextView tvDistrict;
	private HouseAdapter adapter = null;
	/**
	 * One-based page number sent with each list request. search and onRefresh reset it to 1,
	 * onLoadMore increments it, and a failed load-more rolls it back.
	 */
	private int currentPage = 1;
	/**
	 * Only a default. initView overwrites it with the HouseState passed in the launching intent
	 * under Extras.ENUM_KEY.
	 */
	private HouseState houseState = HouseState.SALE;
	/**
	 * Sale-price filter. A range is sent only when getTo() is above 0, so UNLIMIT presumably means
	 * no price bounds.
	 */
	HouseSaleEnum saleEnum = HouseSaleEnum.UNLIMIT;
	HouseRentEnum rentEnum = HouseRentEnum.UNLIMIT;
	HouseAreaEnum areaEnum = HouseAreaEnum.UNLIMIT;
	HouseType houseType = HouseType.A;
	/**
	 * The parameter whose panel was opened last, set by loadParamter and loadDistrict. It decides
	 * how a click in lvParameter is cast, and whether a second tap on a tab closes the panel
	 * instead of reopening it.
	 */
	HouseParamter houseParamter;
	StandAdapter houseTypeAdapter;
	StandAdapter standAdapter;
	private PortLoginBean portBean;
	/**
	 * Colour applied to a tab's text while its panel is open; huise is the colour setDefault
	 * restores.
	 */
	private int chengse;
	private int huise;
	private Resources res;
	Drawable downArrow;
	Drawable downArrowFocus;
	DisplayImageOptions options;

	/**
	 * Business type sent to ReleaseHomesActivity as "mJoinBizType". It is "sale" unless
	 * getTopTitle sees HouseState.RENT and switches it to "rent".
	 */
	private String mJoinBizType="sale";

	@Override
	public String getTopTitle() {

		// Picks the title from houseState and, as a side effect, sets mJoinBizType. A state other
		// than SALE or RENT keeps both the sale title and the previous biz type.
		String mTopTitle = "选择二手房";
		// 加盟业务类型 : sale表示二手房、rent表示出租房
		if (houseState == HouseState.SALE) {
			mTopTitle = "选择二手房";
			mJoinBizType = "sale";
			
		} else if (houseState == HouseState.RENT) {
			mTopTitle = "选择出租房";
			mJoinBizType = "rent";
		}
		return mTopTitle;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_join_house);
		// 获取登录返回的端口信息
		portBean = PreferencesObjectUtils.getObject(self,
				"port_login_response", (PortLoginBean) null);
		MyLogger.getLogger().d("获取到的登录返回的端口相关信息   == " + portBean);
		// Image options for the list thumbnails: the same default drawable is used while loading,
		// for empty URIs and on failure, cached in memory and on disk. A rounding radius of 0
		// gives square corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.house_list_image_default)
				.showImageForEmptyUri(R.drawable.house_list_image_default)
				.showImageOnFail(R.drawable.house_list_image_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// Runs after the options are built because init starts the first house load, which creates
		// a HouseAdapter using options.
		init();
	}

	/**
	 * 功能描述：初始化控件及监听
	 */
	private void initView() {
		// Must happen before any request is built. getParams and the price tab both read
		// houseState.
		houseState = (HouseState) getIntent().getSerializableExtra(
				Extras.ENUM_KEY);
		tvArea = (TextView) findViewById(R.id.tvArea);
		tvPrice = (TextView) findViewById(R.id.btnPrice);
		ivSanjiao = (ImageView) findViewById(R.id.ivSanjiao);
		tvDistrict = (TextView) findViewById(R.id.tvDistrict);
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
		llDistrictParamter = (LinearLayout) findViewById(R.id.llDistrictParamter);
		lvDistrictParent = (ListView) findViewById(R.id.lvDistrictParent);
		lvDistrictChild = (ListView) findViewById(R.id.lvDistrictChild);
		lvDistrictParent.setOnItemClickListener(this);
		lvDistrictChild.setOnItemClickListener(this);
		llDistrict.setOnClickListener(this);
		llArea.setOnClickListener(this);
		llPrice.setOnClickListener(this);
		lvResult.setOnItemClickListener(this);
		lvResult.setOnRefreshListener(this);
	}

	/**
	 * 功能描述：初始化
	 */
	private void init() {
		// Colours and arrow drawables are cached before initView and the first load, because
		// setDefault and the highlight code use them on every tab change.
		res = getResources();
		huise = res.getColor(R.color.huise);
		chengse = res.getColor(R.color.chengse);
		downArrow = res.getDrawable(R.drawable.paramsanjiao);
		downArrowFocus = res.getDrawable(R.drawable.paramsanjiaopress);
		initView();
		loadHouses(LoadStatus.LoadDefault);
	}

	/**
	 * 功能描述：加载房源
	 * 
	 * @param staus
	 */
	private void loadHouses(final LoadStatus staus) {
		// The dialog is dismissed in parseData, which both the success and the error listener
		// reach, so every outcome closes it.
		showRequestDialog("加载房源...");
		String uri = ERPUrls.query_uri;
		mylogger.d("获取加盟可发房列表请求地址  == " + ip + ERPUrls.query_uri);
		StringRequest request = new StringRequest(Method.POST, ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseData(staus, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are turned into a failure JSON string via Utils.setFailStr, so
				// parseData handles server failures and transport failures through the same
				// ReturnResult path.
				if (TimeoutError.class.isInstance(error)) {
					parseData(staus, Utils.setFailStr("读取数据超时"));
				} else {
					parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
				}

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when the request is sent. The page and filter fields are
				// therefore read at send time, not when loadHouses was called. Ten items are
				// requested per page.
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("valtavanPublishHouseList");
				requestBean.setPage(currentPage);
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.PAGE);
				Map<String, Object> maps = new HashMap<String, Object>();
				// Without a stored port login an empty valtavanJsessionId is still sent, so the key
				// is always present.
				String valtavanJsessionId = "";
				if (portBean != null) {
					valtavanJsessionId = portBean.valtavanJsessionId;
				}
				maps.put("valtavanJsessionId", valtavanJsessionId);
				maps.put("houseState", String.valueOf(houseState)); // 出售/出租房
				maps.put("type", houseType.getValue());
				// Each range filter is added only when its upper bound is positive. For example,
				// an area choice with getTo() of 0 adds neither areaFrom nor areaTo, so the server
				// applies no area limit.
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
				// Both district ids are null for the "不限" rows, so choosing "不限" drops the key
				// entirely instead of sending an empty value.
				if (!TextUtils.isEmpty(parentDistrictId)) {
					maps.put("cityArea", parentDistrictId);
				}

				if (!TextUtils.isEmpty(childDistrictId)) {
					maps.put("subArea", childDistrictId);
				}

				requestBean.setParams(maps);
				mylogger.d("获取加盟可发房列表请求参数  == " + requestBean);
				return requestBean.toMap();
			}
		};
		// 30-second timeout with zero retries, so a timeout reaches the error listener once and
		// shows the timeout message.
		request.setRetryPolicy(new DefaultRetryPolicy(
				30000, 0, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 功能描述：解析房源返回的Json
	 * 
	 * @param staus
	 * @param response
	 */
	private void parseData(final LoadStatus staus, String response) {
		mylogger.d("获取加盟可发房列表返回内容  == " + response);
		// Response shape is a ReturnResult wrapping a ListBean whose items are HouseBeans. Error
		// strings from Utils.setFailStr go through the same parse, and isSucceed() separates the
		// two.
		ReturnResult<ListBean<ArrayList<HouseBean>>> result = new Gson()
				.fromJson(response,
						new TypeToken<ReturnResult<ListBean<ArrayList<HouseBean>>>>() {
						}.getType());
		if (result.isSucceed()) {
			// Refresh and default loads build a fresh adapter, replacing the previous rows.
			// Load-more appends to the existing adapter, so it relies on an earlier successful
			// load having created one.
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
			// The page bean lets the list decide whether the load-more footer stays visible.
			lvResult.setFootViewVisible(result.getData().getPageBean());
		} else {
			if (staus == LoadStatus.LoadRefresh)
				lvResult.onRefreshComplete();
			if (staus == LoadStatus.LoadMore) {
				lvResult.onLoadMoreComplete(false);
				// Undoes the increment from onLoadMore. For example, a failed request for page 3
				// leaves currentPage at 2, so the next load-more asks for page 3 again.
				currentPage--;
			}
			result.showPromptAndSkip(this);
		}
		canceRequestDialog();
		// Set after every response, so an empty result shows the list_empty view.
		lvResult.setEmptyView(findViewById(R.id.list_empty));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llDistrict:
			// loadDistrict opens or closes the panel first. The tab is highlighted only when the
			// panel ended up visible, and setDefault clears the other tabs in between.
			loadDistrict();
			setDefault();
			if (llDistrictParamter.getVisibility() == View.VISIBLE) {
				llDistrict.setBackgroundResource(R.drawable.tab_press);
				tvDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
				tvDistrict.setTextColor(chengse);
			}
			break;
		case R.id.llArea:
			loadParamter(HouseParamter.Area, areaEnum.getName());
			break;
		case R.id.llPrice:
			// The price tab shows the sale or the rent price list depending on the house state,
			// passing the current choice's name so the adapter can mark it.
			if (houseState.equals(HouseState.SALE)) {
				loadParamter(HouseParamter.SalePrice, saleEnum.getName());
			} else {
				loadParamter(HouseParamter.RentPrice, rentEnum.getName());
			}
			break;
		case R.id.llType:
			loadType();
			break;
		case R.id.btnType:
			loadType();
			break;
		}
	}

	/**
	 * 功能描述： 加载户型参数
	 */
	private void loadType() {
		// Closes any open parameter panel styling before toggling the house-type list. The arrow
		// icon swaps to show whether the list is open.
		if (llParamter.getVisibility() == View.VISIBLE) {
			setDefault();
		}
		if (llHouseType.getVisibility() == View.GONE) {
			houseTypeAdapter = new StandAdapter(this, houseType.getName(), null);
			lvType.setAdapter(houseTypeAdapter);
			AnimationUtil.setTranslateShow(this, lvType,
					R.anim.translate_show);
			ivSanjiao.setImageResource(R.drawable.sanjiaodao);
		} else {
			AnimationUtil.setTranslateHide(this, lvType,
					R.anim.translate_hide);
			ivSanjiao.setImageResource(R.drawable.sanjiao);
		}
	}

	/**
	 * 功能描述： 加载筛选项
	 * 
	 * @param houseParamter
	 * @param value
	 */
	private void loadParamter(HouseParamter houseParamter, String value) {
		// A second tap on the tab whose panel is already open closes it. Any other tap closes the
		// district panel and shows this parameter's list with a new StandAdapter, so panels never
		// overlap.
		if (this.houseParamter == houseParamter
				&& lvParameter.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					lvParameter, R.anim.translate_hide);
			setDefault();
		} else {
			llDistrictParamter.setVisibility(View.GONE);
			this.houseParamter = houseParamter;
			standAdapter = new StandAdapter(getApplicationContext(), value,
					houseParamter);
			lvParameter.setAdapter(standAdapter);
			AnimationUtil.setTranslateShow(getApplicationContext(),
					lvParameter, R.anim.translate_show);
			setUiProperty(houseParamter);
		}

	}

	/**
	 * Resets all tabs, then highlights one if the list is showing. Any parameter other than Area
	 * highlights the price tab.
	 */
	private void setUiProperty(HouseParamter houseParamter) {
		setDefault();
		if (houseParamter == HouseParamter.Area) {
			if (lvParameter.getVisibility() == View.VISIBLE) {
				llArea.setBackgroundResource(R.drawable.tab_press);
				tvArea.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
				tvArea.setTextColor(chengse);
			}
		} else {
			if (lvParameter.getVisibility() == View.VISIBLE) {
				llPrice.setBackgroundResource(R.drawable.tab_press);
				tvPrice.setTextColor(chengse);
				tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,
						downArrowFocus, null);
			}
		}
	}

	/**
	 * 功能描述：加载区域参数
	 */
	private void loadDistrict() {
		// Toggles the district panel. The parent list is cached after the first successful fetch,
		// so later openings rebuild the adapters locally instead of requesting again.
		if (houseParamter == HouseParamter.District
				&& llDistrictParamter.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					llDistrictParamter, R.anim.translate_hide);
		} else {
			lvParameter.setVisibility(View.GONE);
			if (parentDistrictList != null && parentDistrictList.size() > 0) {
				setParentDistrictData();
			} else {
				loadParentDisctrict();
			}
			AnimationUtil.setTranslateShow(getApplicationContext(),
					llDistrictParamter, R.anim.translate_show);
			// Marking District here means a later tap on Area or Price never matches the close
			// check in loadParamter, so it switches panels instead.
			houseParamter = HouseParamter.District;
		}
	}

	/**
	 * 功能描述：控制默认选项状态
	 */
	private void setDefault() {
		// Returns every tab to its unselected state: plain background, huise text and the plain
		// down arrow.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lvResult:
			// Panels are closed before leaving, then the chosen house's id and biz type go to
			// ReleaseHomesActivity with the from-join flag. Finishing this screen means back does
			// not return to the picker.
			if (llParamter.getVisibility() == View.VISIBLE) {
				llArea.setBackgroundResource(R.drawable.tab);
				llPrice.setBackgroundResource(R.drawable.tab);
				llParamter.setVisibility(View.GONE);
			}
			if (llHouseType.getVisibility() == View.VISIBLE) {
				llHouseType.setVisibility(View.GONE);
			}
			HouseBean bean = (HouseBean) parent.getItemAtPosition(position);
			Intent intent = new Intent(this,
					com.valtavan.port.ReleaseHomesActivity.class);
			intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, true);
			intent.putExtra("joinRoomId",bean.getId());
			intent.putExtra("mJoinBizType", mJoinBizType);
			mylogger.d("选择的房源的id为 ：："+bean.getId() );
			startActivity(intent);
			finish();
			break;
		case R.id.lvParamter:
			// The clicked item is cast according to houseParamter. The final else covers SalePrice
			// and any other non-Area, non-RentPrice value. Choosing "不限" puts the tab's default
			// label back.
			if (houseParamter == HouseParamter.Area) {
				areaEnum = (HouseAreaEnum) parent.getItemAtPosition(position);
				if (!"不限".equals(areaEnum.getName())) {
					tvArea.setText(areaEnum.getName());
				} else {
					tvArea.setText("面积");
				}
			} else if (houseParamter == HouseParamter.RentPrice) {
				rentEnum = (HouseRentEnum) parent.getItemAtPosition(position);
				if (!"不限".equals(rentEnum.getName())) {
					tvPrice.setText(rentEnum.getName());
				} else {
					tvPrice.setText("租价");
				}
			} else {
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
			// Any filter change restarts from page 1 with a default load, replacing the list.
			search();
			break;
		case R.id.lvDistrictParent:
			if (parentDistrictAdapter != null) {
				parentDistrictAdapter.setSelectedItemIndex(position);
			}
			parentDistrictAdapter.notifyDataSetChanged();
			// The district name and id lists carry an extra "不限" entry at index 0, so position
			// maps directly onto them. For example, position 2 is the second server district, and
			// position 0 yields a null id.
			parentPosition = position;
			parentDistrictName = parentDistrictNames.get(parentPosition);
			parentDistrictId = parentDistrictIds.get(parentPosition);
			// Selecting a parent always reloads the child column, and setChildDistrictData clears
			// any previous sub-area choice.
			loadChildDisctrict();
			break;
		case R.id.lvDistrictChild:
			childPosition = position;
			if (childDistrictAdapter != null) {
				childDistrictAdapter.setSelectedItemIndex(childPosition);
			}
			childDistrictAdapter.notifyDataSetChanged();
			childDistrictName = childDistrictNames.get(position);
			childDistrictId = childDistrictIds.get(position);
			AnimationUtil.setTranslateHide(getApplicationContext(),
					llDistrictParamter, R.anim.translate_hide);
			// The label falls back from the sub-area name to the parent name, then to "区域". For
			// example, parent chosen with child "不限" shows the parent's name.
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
		}
	}

	/**
	 * 区域参数相关------------------------------------------------------
	 * -------------------------------------------
	 */
	private ListView lvDistrictParent; // 父区域 如西安市
	private ListView lvDistrictChild; // 子区域 如长安区
	/**
	 * Raw city areas from the getCityArea response. A non-empty list is reused by loadDistrict.
	 */
	ArrayList<DistrictBean> parentDistrictList; // 区域集合
	ArrayList<DistrictBean> childDistrictList; // 区域集合
	String parentDistrictId;
	String parentDistrictName;
	String childDistrictId;
	String childDistrictName;
	/**
	 * Index into parentDistrictNames/Ids. Index 0 is "不限", which loadChildDisctrict treats as no
	 * parent.
	 */
	int parentPosition;
	int childPosition = 0;
	TextAdapter parentDistrictAdapter;
	TextAdapter childDistrictAdapter;
	List<String> parentDistrictNames = null;
	List<String> parentDistrictIds = null;
	List<String> childDistrictNames = null;
	List<String> childDistrictIds = null;

	/**
	 * 功能描述：父区域数据处理
	 */
	private void setParentDistrictData() {
		int size = parentDistrictList.size();
		// Builds parallel name and id lists with "不限" and a null id prepended. For example, 3
		// server districts give lists of size 4, so list position p corresponds to
		// parentDistrictList index p-1.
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
		// Restores the highlight and scroll position from the last parent choice when the panel is
		// rebuilt from cache.
		parentDistrictAdapter.setSelectedItemIndex(parentPosition);
		lvDistrictParent.setAdapter(parentDistrictAdapter);
		lvDistrictParent.setSelected(true);
		lvDistrictParent.setSelection(parentPosition);
	}

	/**
	 * 功能描述：子区域数据处理
	 */
	private void setChildDistrictData() {
		// Clears the chosen sub-area, so rebuilding the child column also removes the subArea
		// filter from the next house request until a child is picked.
		childDistrictId = null;
		childDistrictName = null;
		childDistrictNames = new ArrayList<String>();
		childDistrictIds = new ArrayList<String>();
		childDistrictNames.add("不限");
		childDistrictIds.add(null);
		// childDistrictList is null for the "不限" parent or before any sub-area fetch. The column
		// then contains only "不限".
		if (childDistrictList != null) {
			for (int i = 0; i < childDistrictList.size(); i++) {
				childDistrictNames.add(childDistrictList.get(i).getName());
				childDistrictIds.add(childDistrictList.get(i).getId());
			}
		}
		childDistrictAdapter = new TextAdapter(this, childDistrictNames,
				R.color.district_bg);
		childDistrictAdapter.setSelectedItemIndex(childPosition);
		lvDistrictChild.setAdapter(childDistrictAdapter);
		lvDistrictChild.setSelected(true);
		lvDistrictChild.setSelection(childPosition);
	}

	@Override
	public void onBackPressed() {
		// Back first closes whichever filter panel is open and resets the tabs. Only with no panel
		// open does it leave the activity.
		if (lvParameter.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					lvParameter, R.anim.translate_hide);
			setDefault();
		} else if (llDistrictParamter.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					llDistrictParamter, R.anim.translate_hide);
			setDefault();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Routes to onBackPressed, so it closes an open panel the same way the back key does.
	 */
	public void onHideClick(View view) {
		onBackPressed();
	}

	private void search() {
		currentPage = 1;
		loadHouses(LoadStatus.LoadDefault);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1. Unlike search, LoadRefresh also ends the refresh
		// animation in parseData.
		currentPage = 1;
		loadHouses(LoadStatus.LoadRefresh);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so getParams sends the next page. parseData decrements it
		// again if the load fails.
		currentPage++;
		loadHouses(LoadStatus.LoadMore);
	}

	/**
	 * 功能描述：加载父区域
	 */
	public void loadParentDisctrict() {
		// Fetches city areas with code "getCityArea". No progress dialog is shown, and the
		// 15-second timeout has zero retries.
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
		request.setRetryPolicy(new DefaultRetryPolicy(
				15000, 0, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 功能描述：解析父区域Json
	 * 
	 * @param response
	 */
	private void parseDataByParentDistrict(String response) {
		ValtaVanLog.i(tag, response);
		ReturnResult<ArrayList<DistrictBean>> result = new Gson().fromJson(
				response,
				new TypeToken<ReturnResult<ArrayList<DistrictBean>>>() {
				}.getType());
		// On success, both columns are rebuilt: the parents from the new list, and the children
		// from whatever childDistrictList currently holds.
		if (result.isSucceed()) {
			parentDistrictList = result.getData();
			setParentDistrictData();
			setChildDistrictData();
		} else {
			result.showPromptAndSkip(this);
		}
	}

	/**
	 * 功能描述：加载子区域
	 */
	public void loadChildDisctrict() {
		// Cleared first so a failed or skipped fetch cannot show the previous parent's sub-areas.
		childDistrictList = null;
		// Position 0 is the "不限" row, which has no id to query, so the child column is built
		// locally with only "不限".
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
					// parentDistrictId was set from the clicked row just before this call, so the
					// request asks for that area's sub-areas.
					maps.put("areaId", parentDistrictId);
					requestBean.setParams(maps);
					return requestBean.toMap();
				}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(
					15000, 0, 1.0f));
			mQueue.add(request);
		}
	}

	/**
	 * 功能描述：解析子区域数据
	 * 
	 * @param response
	 */
	private void parseDataByChildDistrict(String response) {
		ValtaVanLog.i(tag, response);
		ReturnResult<ArrayList<DistrictBean>> result = new Gson().fromJson(
				response,
				new TypeToken<ReturnResult<ArrayList<DistrictBean>>>() {
				}.getType());
		if (result.isSucceed()) {
			// Replaces the sub-area list and rebuilds the child column. On failure the prompt is
			// shown and the column keeps its previous adapter.
			childDistrictList = result.getData();
			setChildDistrictData();
		} else {
			result.showPromptAndSkip(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MyApplication.houseRefresh is a global flag. When it is set, the list reloads from
		// currentPage with a default load, and the flag is cleared so the reload happens once.
		if (MyApplication.houseRefresh) {
			loadHouses(LoadStatus.LoadDefault);
			MyApplication.houseRefresh = false;
		}
	}

}
