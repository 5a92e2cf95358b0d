/*
 * Runs a two-step search for houses inside a Fragment hosted by QuickSearch. First it posts the
 * activity's keyword to fetch matching gardens and slides them into a list. Picking a garden
 * stores its id and name and records history, then fetches a paged list of houses for that garden.
 * Three drop-down panels (room pattern, area, price) each reset paging and refetch. Both requests
 * go through the activity's Volley queue to the same query URL, and errors are turned into failure
 * JSON so one Gson parse path handles every outcome. currentType, set through setCurrentType,
 * decides rent versus sale for houseState and for the price choices.
 */
package com.android.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valtavan.erp.qenum.QuickOperate;
import com.android.qfangjoin.QuickSearch;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragListView;
import com.valtavan.erp.widget.DragListView.OnRefreshLoadingMoreListener;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

public class QsHouse extends Fragment implements OnItemClickListener,
		OnClickListener, OnRefreshLoadingMoreListener{
	private static final String tag=QsHouse.class.getSimpleName();
	private DragListView lvResult;
	private ListView lvGarden, lvFormat, lvArea, lvPrice;
	private HouseAdapter adapter = null;
	private LinearLayout llGarden;
	/**
	 * One-based page number read by both requests. Filter changes and pull-to-refresh reset it to
	 * 1; load-more raises it before sending and parseData lowers it again if that load fails.
	 */
	private int currentPage =1;
	private QuickOperate currentType;
	/**
	 * Last successful garden result; lvGarden positions index straight into it because the name
	 * array shown in lvGarden is built in the same order.
	 */
	private ArrayList<GardenBean> gardengList;
	// 房型TextBuilding
	private LinearLayout llBuildingAndNumber;
	private LinearLayout llBtnBuildingAndNumber;
	private TextView btnFormat, btnArea, btnPrice;
	private LinearLayout llFormat, llArea, llPrice;
	/**
	 * houseFormatValue is null while "不限" is chosen, and loadHouses then sends no roomPattern.
	 */
	String houseFormatValue,beginBuildArea, endBuildArea, beginPrice,
			endPrice;
	/**
	 * Remembered list positions, defaulting to 0, so reopening a panel highlights the previous
	 * choice through setSelectedItemIndex.
	 */
	int formatSelectionIndex, areaSelectionIndex, priceSelectionIndex;
	TextAdapter formatAdapter, areaAdapter, priceAdapter;
	 Drawable downArrow,downArrowFocus;
	 /**
	  * Filter enums start at UNLIMIT; loadHouses adds a from/to pair only for an enum whose
	  * getTo() is above zero. A price click changes only the enum matching currentType, so the
	  * other one keeps its earlier value.
	  */
	 HouseSaleEnum saleEnum=HouseSaleEnum.UNLIMIT;
	 HouseRentEnum rentEnum=HouseRentEnum.UNLIMIT;
	 HouseAreaEnum areaEnum=HouseAreaEnum.UNLIMIT;
	 /**
	  * chengse colours an opened tab's text; huise is restored on every tab by
	  * setBuildingAndNumberDefault.
	  */
	 private int chengse,huise;
	 /**
	  * Host activity supplying session id, keyword, request queue, progress dialog, history and
	  * picture settings; set in onCreateView by a cast that throws ClassCastException under any
	  * other host.
	  */
	 private QuickSearch mActivity;
	HouseState houseState;
	DisplayImageOptions options;
	LinearLayout llEmpty;
	public QuickOperate getCurrentType() {
		return currentType;
	}
	/**
	 * Rent maps to HouseState.RENT; every other value, null included, maps to SALE.
	 */
	public void setCurrentType(QuickOperate currentType) {
		this.currentType = currentType;
		if(QuickOperate.Rent==currentType){
			houseState=HouseState.RENT;
		}else{
			houseState=HouseState.SALE;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Shared by every HouseAdapter built in parseData: one default image for loading, empty
		// URI and failure, memory and disk caching, EXIF orientation respected and corners rounded
		// with radius 5.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.house_list_image_default)
				.showImageForEmptyUri(R.drawable.house_list_image_default)
				.showImageOnFail(R.drawable.house_list_image_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		mActivity = (QuickSearch) getActivity();
		chengse=getResources().getColor(R.color.chengse);
		huise=getResources().getColor(R.color.huise);
		downArrow=getResources().getDrawable(R.drawable.paramsanjiao);
		downArrowFocus=getResources().getDrawable(R.drawable.paramsanjiaopress);
		View view = initView(inflater);
		return view;
	}
	
	
	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_qs_house, null);
		lvResult = (DragListView) view.findViewById(R.id.lvResult);
		lvResult.setOnItemClickListener(this);
		lvResult.setOnRefreshListener(this);
		lvGarden = (ListView) view.findViewById(R.id.lvGarden);
		lvGarden.setOnItemClickListener(this);
		lvFormat = (ListView) view.findViewById(R.id.lvFormat);
		lvFormat.setOnItemClickListener(this);
		lvArea = (ListView) view.findViewById(R.id.lvDistrictParent);
		lvArea.setOnItemClickListener(this);
		lvPrice = (ListView) view.findViewById(R.id.lvPrice);
		lvPrice.setOnItemClickListener(this); 
		llGarden=(LinearLayout)view.findViewById(R.id.llGarden);
		llBuildingAndNumber = (LinearLayout) view.findViewById(R.id.llBuildingAndNumber);
		llBtnBuildingAndNumber = (LinearLayout) view.findViewById(R.id.llBtnBuildingAndNumber);
		btnArea = (TextView) view.findViewById(R.id.btnArea);
		btnPrice = (TextView) view.findViewById(R.id.btnPrice);
		btnFormat = (TextView) view.findViewById(R.id.btnFormat);
		llFormat = (LinearLayout) view.findViewById(R.id.llFormat);
		llPrice = (LinearLayout) view.findViewById(R.id.llPrice);
		llArea = (LinearLayout) view.findViewById(R.id.llArea);
		llFormat.setOnClickListener(this);
		llPrice.setOnClickListener(this);
		llArea.setOnClickListener(this);
		llEmpty = (LinearLayout) view.findViewById(R.id.list_empty);
		// A negative request type starts with the garden search; houses are fetched only after a
		// garden is picked.
		loadHouse(currentType,-1);
		return view;
	}
	/**
	 * The sign of requestType picks the request: below zero fetches gardens, otherwise houses with
	 * LoadDefault.
	 */
	private void loadHouse(QuickOperate type,int requestType){
		if(requestType<0){
			loadGardens();
		}else{
			loadHouses(LoadStatus.LoadDefault);
		}
	}
	/**
	 * Success and both error kinds all reach parseData with the same status, so a pending refresh
	 * or load-more is always closed and the dialog dismissed.
	 */
	private void loadHouses(final LoadStatus staus){
		mActivity.showRequestDialog("加载房源中...");
		StringRequest request = new StringRequest(Method.POST, new StringBuilder(String.valueOf(QuickSearch.ip))
		.append(ERPUrls.query_uri).toString(),
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseData(staus,response);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A timeout gets its own message; any other Volley error gets the generic
						// network message.
						if (TimeoutError.class.isInstance(error)) {
							parseData(staus,Utils.setFailStr("读取数据超时"));
						} else {
							parseData(staus,Utils.setFailStr("网络连接出错，请稍后重试"));
						}
					}
				}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						RequestBean requestBean = new RequestBean();
						requestBean.setSessionId(mActivity.sessionId);
						requestBean.setCode("querySaleHouse");
						requestBean.setPage(currentPage);
						requestBean.setPagesize(10);
						requestBean.setQueryType(CommonQueryType.PAGE);
						Map<String, Object> maps=new HashMap<String, Object>();
						// houseState is sent on every query; the other filters are added only when
						// set.
						maps.put("houseState", String.valueOf(houseState));
						if(Utils.isValidString(houseFormatValue)){
							maps.put("roomPattern", houseFormatValue);
						}
						if(areaEnum.getTo()>0){
							maps.put("areaFrom", areaEnum.getFrom());
							maps.put("areaTo",areaEnum.getTo());
						}
						if(rentEnum.getTo()>0){
							maps.put("rpriceFrom", rentEnum.getFrom());
							maps.put("rpriceTo",rentEnum.getTo());
						}
						if(saleEnum.getTo()>0){
							maps.put("spriceFrom", saleEnum.getFrom());
							maps.put("spriceTo",saleEnum.getTo());
						}	
						// The garden chosen in lvGarden; every house query is scoped to it.
						maps.put("gardenId", gardenId);
						requestBean.setParams(maps);
						return requestBean.toMap();
					}
				};
		// 15-second timeout with zero retries, so a slow POST is reported once as a timeout rather
		// than resent.
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				1.0f));
		mActivity.mQueue.add(request);
	}
	
	/**
	 * The JSON wraps a paged list of HouseBean. Refresh and default loads replace the adapter,
	 * while load-more appends to the existing one. The footer follows the returned page bean. On
	 * failure the prompt is shown and only the pending list state is closed. The empty view and
	 * dialog dismissal run on every path.
	 */
	private void parseData(LoadStatus staus,String json){
		ValtaVanLog.i(tag, json);
		TypeToken<ReturnResult<ListBean<ArrayList<HouseBean>>>> token = new TypeToken<ReturnResult<ListBean<ArrayList<HouseBean>>>>() {
		};
		ReturnResult<ListBean<ArrayList<HouseBean>>> result = new Gson()
		.fromJson(json,token.getType());
		if (result.isSucceed()) {
			if(staus==LoadStatus.LoadRefresh){//刷新时
				adapter=new HouseAdapter(mActivity, mActivity.showPicture, houseState,
						mActivity.imageLoader, options);
				adapter.addList(result.getData().getItems());
				lvResult.setAdapter(adapter);
				lvResult.onRefreshComplete();
			}else if(staus==LoadStatus.LoadMore){
				// Relies on an adapter created by an earlier default or refresh load.
				adapter.addList(result.getData().getItems());
				lvResult.onLoadMoreComplete(false);
			}else{//默认加载
				adapter=new HouseAdapter(mActivity, mActivity.showPicture, houseState,
						mActivity.imageLoader, options);
				lvResult.setAdapter(adapter);
				adapter.addList(result.getData().getItems());
			}
			lvResult.setFootViewVisible(result.getData().getPageBean());
		} else {
			result.showPromptAndSkip(mActivity);
			if(staus==LoadStatus.LoadRefresh){
				lvResult.onRefreshComplete();
			}else if(staus==LoadStatus.LoadMore){
				// Example: onLoadMore raised the page from 1 to 2 and the request failed, so it
				// drops back to 1 and the next load-more asks for page 2 again.
				currentPage--;
				lvResult.onLoadMoreComplete(false);
			}
		}
		// Set after the adapter, so the empty layout appears only when the loaded list has no
		// rows.
		lvResult.setEmptyView(llEmpty);
		mActivity.canceRequestDialog();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// One listener serves all five lists; the parent's id tells which one was tapped.
		switch (parent.getId()) {
		case R.id.lvResult:
			onHouseItemClick(parent, position);
			break;
		case R.id.lvDistrictParent:
			areaSelectionIndex = position;
			// The enum is found by the displayed text at that position; "不限" puts the generic "面积"
			// label back on the tab.
			areaEnum = HouseAreaEnum.getEnumByName(areaAdapter.getItem(areaSelectionIndex).toString());
			if("不限".equals(areaEnum.getName())){
				btnArea.setText("面积");
			}else{
				btnArea.setText(areaEnum.getName());
			}
			String areaTest=areaEnum.getValue();
			// Splits on the dash, e.g. a value "50-70" gives begin "50" and end "70"; a value with
			// no dash clears both.
			if(areaTest.contains("-")){
				beginBuildArea=areaTest.split("-")[0];
				endBuildArea=areaTest.split("-")[1];
			}else{
				beginBuildArea="";
				endBuildArea="";
			}
			// Any filter change restarts paging at page 1 before reloading houses.
			lvArea.setVisibility(View.GONE);
			setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvArea);
			currentPage=1;
			loadHouse(currentType,1);
			break;
		case R.id.lvGarden:
			// Rent or sale follows currentType: houseState is set and the garden's display text
			// goes to the matching history. The list then hides, the activity shows the name, the
			// filter bar appears and houses load.
			gardenName=gardengList.get(position).getName();
			if(QuickOperate.Rent==currentType){
				houseState=HouseState.RENT;
				mActivity.addRentHistory(gardengList.get(position).getDisplay());// 记录历史
			}else{
				houseState=HouseState.SALE;
				mActivity.addSaleHistory(gardengList.get(position).getDisplay());// 记录历史
			}
			gardenId=gardengList.get(position).getId();
			setAnimation(AnimationStatus.HIDE, lvGarden);
			mActivity.setGardeName(gardenName);
			llBtnBuildingAndNumber.setVisibility(View.VISIBLE);
			loadHouse(currentType, 1);
			break;
		case R.id.lvPrice:
			priceSelectionIndex = position;
			// Only Rent uses the rent enum; the default branch sends every other type to the sale
			// enum, each with its own "不限" label.
			switch (currentType) {
			case Rent:
				rentEnum=HouseRentEnum.getEnumByName(priceAdapter.getItem(priceSelectionIndex).toString());
				if("不限".equals(rentEnum.getName())){
					btnPrice.setText("租价");
				}else{
					btnPrice.setText(rentEnum.getName());
				}
			    String rentTest=rentEnum.getValue();
				if(rentTest.contains("-")){
					beginPrice=rentTest.split("-")[0];
					endPrice=rentTest.split("-")[1];
				}else{
					beginPrice="";
					endPrice="";
				}
				break;
			default:
				saleEnum=HouseSaleEnum.getEnumByName(priceAdapter.getItem(priceSelectionIndex).toString());
				if("不限".equals(saleEnum.getName())){
					btnPrice.setText("售价");
				}else{
					btnPrice.setText(saleEnum.getName());
				}
			    String saleTest=saleEnum.getValue();
				if(saleTest.contains("-")){
					beginPrice=saleTest.split("-")[0];
					endPrice=saleTest.split("-")[1];
				}else{
					beginPrice="";
					endPrice="";
				}
				break;
			}
			lvPrice.setVisibility(View.GONE);
			setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvPrice);
			currentPage=1;
			loadHouse(currentType,1);
			break;
		   case R.id.lvFormat:
			    formatSelectionIndex = position;
			    // Choosing "不限" clears houseFormatValue so the next query carries no roomPattern.
			    HouseFormat currentFormat=HouseFormat.getEnumByName(formatAdapter.getItem(formatSelectionIndex).toString());
				if("不限".equals(currentFormat.getName())){
					btnFormat.setText("房型");
					houseFormatValue=null;
				}else{
					btnFormat.setText(currentFormat.getName());
					houseFormatValue=currentFormat.getValue();
				}
				lvFormat.setVisibility(View.GONE);
				setAnimationBuildingAndNumber(AnimationStatus.HIDE, lvFormat);
				currentPage=1;
				loadHouse(currentType, 1);
			break;
		}
	}
	
	/**
	 * Reads the item from the parent so positions that count the list's header views still map to
	 * the right bean; houseState goes along so the detail screen knows rent or sale.
	 */
	private void onHouseItemClick(AdapterView<?> parent,int position) {
		Intent intent = new Intent(mActivity, HouseDetail.class);
		HouseBean bean = (HouseBean) parent.getItemAtPosition(position);
		intent.putExtra(Extras.OBJECT_KEY, bean);
		intent.putExtra(Extras.ENUM_KEY, houseState);
		startActivity(intent);
	}
	
	/**
	 * Each tab first closes the other two panels and resets tab styling, then toggles its own
	 * panel. If open, it slides out. If closed, the tab is highlighted and a new adapter is built
	 * from the enum values, keeping the remembered selection.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llArea:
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
				btnArea.setCompoundDrawablesWithIntrinsicBounds(null, null,downArrowFocus, null);
				llArea.setBackgroundResource(R.drawable.tab_press);
				llBuildingAndNumber.setVisibility(View.VISIBLE);
				lvArea.setVisibility(View.VISIBLE);
				setAnimationBuildingAndNumber(AnimationStatus.SHOWE, lvArea);
				// Wraps the array returned by getValues in a fixed-size list.
				List<String> areaList =Arrays.asList(HouseAreaEnum.getValues()) ;			
				areaAdapter = new TextAdapter(mActivity,
						areaList, R.color.district_bg);
				areaAdapter.setSelectedItemIndex(areaSelectionIndex);
				lvArea.setAdapter(areaAdapter);
			}
			break;
		case R.id.llPrice:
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
				btnPrice.setTextColor(chengse);
				llPrice.setBackgroundResource(R.drawable.tab_press);
				btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,downArrowFocus, null);
				llBuildingAndNumber.setVisibility(View.VISIBLE);
				lvPrice.setVisibility(View.VISIBLE);
				setAnimationBuildingAndNumber(AnimationStatus.SHOWE, lvPrice);
				List<String> priceList;
				// The price choices follow currentType: rent values for Rent, sale values
				// otherwise.
				if(currentType==QuickOperate.Rent){
					priceList=Arrays.asList(HouseRentEnum.getValues());
					priceAdapter = new TextAdapter(mActivity,priceList, R.color.district_bg);
				}else{
					priceList=Arrays.asList(HouseSaleEnum.getValues());
					priceAdapter = new TextAdapter(mActivity,priceList, R.color.district_bg);
				}
				priceAdapter.setSelectedItemIndex(priceSelectionIndex);
				lvPrice.setAdapter(priceAdapter);

			}
			break; 
		
		// Retries the house query with the current page and filters.
		case R.id.llLoadPromt:
			loadHouse(currentType,1);
			break;
		case R.id.llFormat:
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
				btnFormat.setCompoundDrawablesWithIntrinsicBounds(null, null,downArrowFocus, null);
				llFormat.setBackgroundResource(R.drawable.tab_press);
				llBuildingAndNumber.setVisibility(View.VISIBLE);
				lvFormat.setVisibility(View.VISIBLE);
				setAnimationBuildingAndNumber(AnimationStatus.SHOWE, lvFormat);
				List<String> formatList =Arrays.asList(HouseFormat.getFormatValues()) ; 
				formatAdapter = new TextAdapter(mActivity,formatList, R.color.district_bg);
				formatAdapter.setSelectedItemIndex(formatSelectionIndex);
				lvFormat.setAdapter(formatAdapter);
			}
			break;
		}
	}

	/**
	 * Last loaded slide animations, shared by both animation helpers.
	 */
	Animation show, hide; 
	/**
	 * Showing makes the llGarden container visible first. Hiding sets the list GONE at once but
	 * hides llGarden only when the slide-out ends, so the container stays visible during the
	 * animation.
	 */
	private void setAnimation(AnimationStatus state,View view) {
		switch (state) {
		case SHOWE:
			llGarden.setVisibility(View.VISIBLE);
			show = AnimationUtils.loadAnimation(mActivity,R.anim.translate_show);
			view.setVisibility(View.VISIBLE);
			view.setAnimation(show);
			break;
		default:
			hide = AnimationUtils.loadAnimation(mActivity,R.anim.translate_hide);
			view.setVisibility(View.GONE);
			view.setAnimation(hide);
			hide.setAnimationListener(new AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					llGarden.setVisibility(View.GONE);
				}
				
			});
			break;
		}
	}
	
	/**
	 * Filled by a garden click; gardenName is passed to the activity for display.
	 */
	String gardenId;
	String gardenName;
	/**
	 * Queries gardens by the activity's keyword with the list query type; errors are turned into
	 * failure JSON as in loadHouses.
	 */
	private void loadGardens(){
		mActivity.showRequestDialog("加载小区中...");
		StringRequest request = new StringRequest(Method.POST, new StringBuilder(String.valueOf(QuickSearch.ip))
		.append(ERPUrls.query_uri).toString(), 
		new Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseDataByGardens(response);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (TimeoutError.class.isInstance(error)) {
							parseDataByGardens(Utils.setFailStr("读取数据超时"));
						} else {
							parseDataByGardens(Utils.setFailStr("网络连接出错，请稍后重试"));
						}
					}
				}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						RequestBean requestBean = new RequestBean();
						requestBean.setSessionId(mActivity.sessionId);
						requestBean.setCode("getGardenPageList");
						requestBean.setPage(currentPage);
						requestBean.setPagesize(10);
						requestBean.setQueryType(CommonQueryType.LIST);
						Map<String, Object> maps=new HashMap<String, Object>();
					    maps.put("sessionId",mActivity.sessionId);
					    maps.put("key", mActivity.keyword);
						requestBean.setParams(maps);
						return requestBean.toMap();
					}
				};
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0,
				1.0f));
		mActivity.mQueue.add(request);
	}
	/**
	 * Display names for lvGarden, in the same order as gardengList.
	 */
	String[] nameList;
	/**
	 * On success the garden list replaces the previous one and is shown; on failure the old list
	 * is kept and the prompt is shown.
	 */
	private void parseDataByGardens(String json){
		ValtaVanLog.i(tag, json);
		TypeToken<ReturnResult<ArrayList<GardenBean>>> token = new TypeToken<ReturnResult<ArrayList<GardenBean>>>() {
		};
		ReturnResult<ArrayList<GardenBean>> result = new Gson()
						.fromJson(json, token.getType());
		if (result.isSucceed()) {
			gardengList=result.getData();
			setLvGardenAdapter(gardengList);
		}else{
			result.showPromptAndSkip(mActivity);
		}
		mActivity.canceRequestDialog();
	}
	
	/**
	 * A null or empty list gives a toast and hides lvGarden. Otherwise each null or empty name
	 * becomes "", e.g. names {"A", null} display as {"A", ""}, so row positions still match
	 * gardengList.
	 */
	private void setLvGardenAdapter(ArrayList<GardenBean> list) {
		if (list != null && list.size() > 0) {  //如果查询到相关数据
            llGarden.setVisibility(View.VISIBLE);
			setAnimation(AnimationStatus.SHOWE, lvGarden);
			int size=list.size();
			nameList=new String[size];
			for(int i=0;i<size;i++){
				String name=list.get(i).getName();
				if(!TextUtils.isEmpty(name)){
					nameList[i]=name;
				}else{
					nameList[i]="";
				}
			}
			if(nameList!=null&&nameList.length>0){
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				mActivity, R.layout.item_area, nameList);
				lvGarden.setAdapter(adapter);
			}
		} else {
			
			Toast.makeText(mActivity, "没有查询到相关小区的信息，请重新输入查询关键字",Toast.LENGTH_SHORT).show();
			lvGarden.setVisibility(View.GONE);
		}
	}
	/**
	 * Puts all three tabs back to idle: plain background, huise text and the unfocused arrow.
	 */
	private void setBuildingAndNumberDefault() {
		llFormat.setBackgroundResource(R.drawable.tab);
		llArea.setBackgroundResource(R.drawable.tab);
		llPrice.setBackgroundResource(R.drawable.tab);
		btnArea.setTextColor(huise);
		btnFormat.setTextColor(huise);
		btnPrice.setTextColor(huise);
		btnArea.setCompoundDrawablesWithIntrinsicBounds(null, null,downArrow, null);
		btnFormat.setCompoundDrawablesWithIntrinsicBounds(null, null,downArrow, null);
		btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,downArrow, null);
	}


	/**
	 * Same as setAnimation but for the filter panel container. Hiding resets tab styling first,
	 * and llBuildingAndNumber goes GONE only when the slide-out ends.
	 */
	private void setAnimationBuildingAndNumber(AnimationStatus state,View view) {
		switch (state) {
		case SHOWE:
			llBuildingAndNumber.setVisibility(View.VISIBLE);
			show = AnimationUtils.loadAnimation(mActivity,R.anim.translate_show);
			view.setVisibility(View.VISIBLE);
			view.setAnimation(show);
			break;
		default:
			setBuildingAndNumberDefault();
			hide = AnimationUtils.loadAnimation(mActivity,R.anim.translate_hide);
			view.setVisibility(View.GONE);
			view.setAnimation(hide);
			hide.setAnimationListener(new AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					llBuildingAndNumber.setVisibility(View.GONE);
				}
				
			});
			break;
		}
	}
	
	/**
	 * Pull-to-refresh restarts at page 1 and replaces the adapter in parseData.
	 */
	@Override
	public void onRefresh() {
		currentPage=1;
		loadHouses(LoadStatus.LoadRefresh);
	}


	@Override
	public void onLoadMore() {
		currentPage++;
		loadHouses(LoadStatus.LoadMore);
	}
}
