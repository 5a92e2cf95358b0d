/*
 * Shows a paged list of LouPan records for one city, with four filter menus that open popup lists
 * in a dialog. Startup runs in order: a broker/info request sets the user's city, mHandler then
 * passes it to initFilterView, which loads the area and enum filter lists, the banner and the
 * first page. Filter choices reduce to one field of the shared LouPanFilterPara, whose URL string
 * goes into paraString and then into the query URL. paraString, cityinfo and the parallel lists
 * popupViews and mViewArray are the state that ties the callbacks together, and an empty
 * unfiltered result can move the view to a fixed city.
 */
package com.valtavan.xinpantong.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.baidu.mapapi.model.LatLng;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.callback.IDisplay;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.QFPopupDialog;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.erp.widget.CustomerPopupView;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.LouPanListViewAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.LouPanShouCangChangeEvent;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.manager.BaiduManager;
import com.valtavan.xinpantong.manager.LoupanFilterParaManager;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.pojo.AreaInfo;
import com.valtavan.xinpantong.pojo.AvgPriceInfo;
import com.valtavan.xinpantong.pojo.CityInfo;
import com.valtavan.xinpantong.pojo.LouPanFilterPara;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.pojo.PropertyTypeInfo;
import com.valtavan.xinpantong.pojo.SellStatusInfo;
import com.valtavan.xinpantong.pojo.UserInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.result.FilterParasListResult;
import com.valtavan.xinpantong.result.LoginResult;
import com.valtavan.xinpantong.ui.activity.LouPanSearchActivity;
import com.valtavan.xinpantong.ui.activity.LouPanShouCangActivity;
import com.valtavan.xinpantong.ui.activity.SelectCityActivity;
import com.valtavan.xinpantong.ui.fragment.BannerFragment;
import com.valtavan.xinpantong.ui.fragment.Xpt_BaseFragment;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class LouPanListFragment extends Xpt_BaseFragment implements OnClickListener,
		ISimpleNetWorkView<BaseResult<List<LouPanInfo>>> {

	
	/**
	 * Bundle key for the filter string; it is the same "para" key that refreshData writes and
	 * onCreatObservable reads.
	 */
	public static final String PARAEXTRA = "para";

	/**
	 * Popup lists for the filter menus; oneView holds areas, and the other three hold property
	 * types, average prices and sell states.
	 */
	private CustomerPopupView oneView,twoView,threeView,fourView;
	
	/**
	 * These menus are static so getCurrentMenu can reach them without an instance; onDestroyView
	 * nulls them so they don't outlive the view.
	 */
	private static View oneMenu;
	private static View twoMenu;
	private static View threeMenu;
	private static View fourMenu;
 	private static View selectedMenu;

	/**
	 * Container that the filter dialog is attached to, and whose visible window frame sets how far
	 * down the dialog appears.
	 */
	public static ViewGroup rootView;			//地势最外层
	
	private QFPopupDialog dialog;
		
	/**
	 * Extra query string for the list request: empty means unfiltered, and a value starting with
	 * 附近 switches onCreatObservable to the nearby URL.
	 */
	private String paraString ="";
		
	private static LouPanListFragment instance;
		
	/**
	 * popupViews and mViewArray are kept parallel, so index i in each is the same filter, and the
	 * menu tags 0 to 3 index into both.
	 */
	private List<View> popupViews = new ArrayList<View>();
	private List<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	/**
	 * Current city; it stays null until the first mHandler message, so refreshData and the filter
	 * menus depend on that message arriving first.
	 */
	private CityInfo cityinfo;
	/**
	 * Reused by processFragment to receive rootView's visible frame before each dialog show.
	 */
	private Rect rect = new Rect();
	
	KProgressListView kProgressListView;
	
	ListViewPagingHelp<LouPanInfo> listViewPagingHelp;				
	TextView main_titlecity;
	//广告布局
	private View adView ;
	
	BannerFragment bannerFragment;
	
	/**
	 * Last location as strings, filled only when a nearby query is built.
	 */
	private String latitude,longitude;
	
	/**
	 * Runs the broker/info request whose result sets the starting city.
	 */
	KSimpleNetWorkPresenter<LoginResult> loginpresenter=new KSimpleNetWorkPresenter<LoginResult>();
	/**
	 * 登陆presenter回调
	 */
	ISimpleNetWorkView<LoginResult> simpleNetWorkView=new  ISimpleNetWorkView<LoginResult>(){

				@Override
				public Observable<LoginResult> onCreatObservable(int presenterId,
						Bundle bundle) {
					
					SharedPreferences settings =getActivity().getSharedPreferences(
		                     "prefs", Context.MODE_PRIVATE);

			         String userId = settings.getString("uname", "");
			
			         // The request carries no user id, and the result type comes from the
			         // presenter's deliver type.
			         String url = UrlConstant.BASE + "broker/info";
					return HttpUtils.executeHttpRequestToObservable(url,loginpresenter.getDeliverResultType(), 2);
				}

				@Override
				public void onStart(int presenterId) {
					
				}

				@Override
				public void onCompleted(int presenterId) {
					
					
				}

				@Override
				public void onError(int presenterId, String errorDesc) {
					
					// On failure the empty view's retry repeats the login request rather than the
					// list request, because no city is known yet.
					kProgressListView.showEmptyView();
					// EmptyView 重新加载事件
				        listViewPagingHelp.setEmptyView(R.string.not_q_data_change_filter,new OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	loginpresenter.loadData();
				            	kProgressListView.showLoadingView();
				            	
				            }
				        });
				
					
				}

				@Override
				public void deliverResult(int presenterId, LoginResult results) {
					
					// A city passed in the "currentcity" argument overrides the account's city, so
					// a page opened from city selection lists the chosen city.
					if(results!=null)
					{
						UserInfo info= results.getData().getUserInfo();
						// 选择城市页打开的主页带着所选城市 (currentcity), 列出这个城市的楼盘
						CityInfo chosen = getArguments() == null ? null : (CityInfo) getArguments().getSerializable("currentcity");
						if (chosen != null) {
							info.setCity(chosen.getName());
							info.setCityId(chosen.getId());
						}
						
						 CityInfo cityInfo=new CityInfo();
						 cityInfo.setName(info.getCity());
						 cityInfo.setId(info.getCityId());
						Bundle bundle=new Bundle();
					    bundle.putSerializable("currentcity", cityInfo);
						
					    UserManager.getInstance().setUserInfo(getActivity().getApplicationContext(), info);
					    
					    // Sending the city through mHandler makes initFilterView run in a later
					    // handler message instead of inside this callback.
					    Message msg=mHandler.obtainMessage();
					    msg.obj=cityInfo;
					    mHandler.sendMessage(msg);
					}
				
					
					
				}};
	//续加载
	KSimpleNetWorkPresenter<BaseResult<List<LouPanInfo>>> pressenter = new KSimpleNetWorkPresenter<BaseResult<List<LouPanInfo>>>();
	/**
	 * Loads area options for the city; its view adds the area popup at index 0.
	 */
	KSimpleNetWorkPresenter<BaseResult<List<AreaInfo>>> areaPressenter= new KSimpleNetWorkPresenter<BaseResult<List<AreaInfo>>>();
	
	ISimpleNetWorkView<BaseResult<List<AreaInfo>>> areaFitler=new ISimpleNetWorkView<BaseResult<List<AreaInfo>>>(){
		
		@Override
		public void onStart(int i) {

		}
		@Override
		public void onCompleted(int i) {

		}
		@Override
		public void onError(int i, String s) {

		}
		@Override
		public Observable<BaseResult<List<AreaInfo>>> onCreatObservable(
				int presenterId, Bundle bundle) {
			// The city id is sent as key with type=id, together with the current map location.
			int area_id =bundle.getInt("cityid");
			String url=String.format(Locale.CHINA,
					UrlConstant.BASE + "area?key=%1$s&type=%2$s","" + area_id, "id");
			LatLng latLng=BaiduManager.getInstance().getLocalLatLng();
			String par="&latitude="+latLng.latitude+"&longitude="+latLng.longitude;
			url=url+par;
			return HttpUtils.executeHttpRequestToObservable(url,areaPressenter.getDeliverResultType(), 3);
		}
		@Override
		public void deliverResult(int presenterId,
				 BaseResult<List<AreaInfo>> results) {

			// On a failed or empty result no area popup is added, so the area menu stays without
			// content.
			if(null==results||!results.isSuccess()){
				return;
			}
			List<AreaInfo> avgs=results.getData();
			if(ArrayUtils.isEmpty(avgs)){
				return;
			}
			
			//区域增加一个按钮
			AreaInfo  info =new AreaInfo();
			// The added entry has only a name, so choosing it sets an area id taken from an object
			// with no id set.
			info.setName("不限");
			avgs.add(0, info);
			//加到集合里面
			oneView=new CustomerPopupView(getActivity(), avgs);
			// Inserting at 0 keeps areas first even when the enum response has already appended
			// its three popups, because the two requests may finish in either order.
			popupViews.add(0,oneView);
			mViewArray.add(0,genParentLayout(oneView));
			
			oneView.setOnSelectListener(new  CustomerPopupView.OnSelectListener(){
			@Override
			public void onSelectValue(IDisplay display, String text) {
				onFilterClick(display);
			}
				
			});
			
		}
	};
	
	/**
	 * Loads property types, average prices and sell states in one request.
	 */
	KSimpleNetWorkPresenter<FilterParasListResult> typePressenter=new KSimpleNetWorkPresenter<FilterParasListResult>();
	/**
	 * 加载物业类型、均价、销售状态
	 */
	ISimpleNetWorkView<FilterParasListResult> typeFitler=new ISimpleNetWorkView<FilterParasListResult>(){

		@Override
		public Observable<FilterParasListResult> onCreatObservable(
				int presenterId, Bundle bundle) {
			int cityid =bundle.getInt("cityid");
			  String   url=String.format(Locale.CHINA,
					UrlConstant.BASE + "garden/enums?cityId=%1$d",cityid);
			  
			  return HttpUtils.executeHttpRequestToObservable(url, FilterParasListResult.class, 3);
		}

		@Override
		public void onStart(int i) {

		}
		@Override
		public void onCompleted(int i) {

		}
		@Override
		public void onError(int i, String s) {

		}
		@Override
		public void deliverResult(int presenterId,
				FilterParasListResult results) {
			
			if(null==results||!results.isSuccess()){
				return;
			}
			
			FilterParasListResult.FilterParasInfo filterParasInfo=results.getData();
			
			// getNewCustomPopupView appends each popup, so these land in this order after the area
			// entry: property type, average price, sell status.
			twoView=getNewCustomPopupView(getActivity(), filterParasInfo.getPropertyType());
			threeView=getNewCustomPopupView(getActivity(), filterParasInfo.getAvgPrice());
			fourView=getNewCustomPopupView(getActivity(), filterParasInfo.getSellStatus());

}
				
};
/**
 * Stores the city carried by the message and rebuilds filters, banner and list for it;
 * onEventMainThread(CityInfo) and the fallback in deliverResult send messages here too.
 */
Handler mHandler=new Handler(){
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		cityinfo=(CityInfo)msg.obj;
		initFilterView(cityinfo);
	}
};

	/**
	 * Creates a popup for one option list, appends it with its wrapper to the parallel lists, and
	 * routes its selection to onFilterClick.
	 */
	public CustomerPopupView getNewCustomPopupView(Context context,List<? extends IDisplay> dataList){
		
		CustomerPopupView customView = new CustomerPopupView(getActivity(), dataList);
		popupViews.add(customView);
		mViewArray.add(genParentLayout(customView));	
		customView.setOnSelectListener(new  CustomerPopupView.OnSelectListener(){
			@Override
			public void onSelectValue(IDisplay display, String text) {
				onFilterClick(display);
			}});
		return customView;
	} 
	/**
	 * City names whose unfiltered query has returned data at least once during this fragment's
	 * life; deliverResult uses it to decide whether an empty filtered result may switch city.
	 */
	HashMap<String, Boolean> cityHasDataMap=new HashMap<String, Boolean>();
	/**
	 * Every choice clears the shared filter before setting its single field, so only one filter
	 * applies at a time, and the page counter is reset first.
	 */
	private void onFilterClick(IDisplay display){
		
		// Closes the dialog and unselects the menu before the reload starts.
		onPressBack();
		kProgressListView.pageInit();
		if (display instanceof AreaInfo) {
			AreaInfo areaInfo = (AreaInfo) display;
			LoupanFilterParaManager.getInstance().getLoupanFilterPara().clear();
			LoupanFilterParaManager.getInstance().getLoupanFilterPara().setAreaId(areaInfo.getId());
			// Nearby entries skip the shared filter and send the area name itself as the para
			// value, which onCreatObservable treats as a nearby query.
			if (areaInfo.getDisplayName().startsWith("附近")) {
				// 取用户的所在城市
				UserInfo userInfo=UserManager.getInstance().getUserInfo(getActivity());
				String cityName=userInfo.getCity();		
				String currentCity=BaiduManager.getInstance().getCity();
				// Nearby results come from the device location, so they are only loaded when the
				// located city name contains the user's city name.
				if(!currentCity.contains(cityName)){
					// 非本地定位城市
					ToastHelper.ToastLg("您的定位城市与当前城市不一致，附近暂无楼盘", getActivity());
					return;
				}else{
				kProgressListView.pageInit();
				listViewPagingHelp.clearAllData();
				kProgressListView.showLoadingView();
				Bundle bundle = new Bundle();
				// paraString is set too, so later refreshes and load-more calls stay in nearby
				// mode.
				bundle.putString(PARAEXTRA, areaInfo.getName());
				paraString = areaInfo.getName();
				bundle.putInt("cityid", cityinfo.getId());
					pressenter.loadData(bundle);	
					}
			}else{
			// Called directly instead of through EventBus, which gives the same reload as the
			// posted event in the property-type branch.
			this.onEventMainThread(LoupanFilterParaManager.getInstance().getLoupanFilterPara());
			}
		}
		else if (display instanceof PropertyTypeInfo) {
			PropertyTypeInfo propertyTypeInfo = (PropertyTypeInfo) display;
			LoupanFilterParaManager.getInstance().getLoupanFilterPara().clear();
			LoupanFilterParaManager.getInstance().getLoupanFilterPara().setPropertyType(propertyTypeInfo.getCode());	
			// Posted through EventBus, which calls this fragment's
			// onEventMainThread(LouPanFilterPara) because the fragment is registered, along with
			// any other subscriber to that type.
			EventBus.getDefault().post(LoupanFilterParaManager.getInstance().getLoupanFilterPara());
		}
		else if (display instanceof AvgPriceInfo) {
			AvgPriceInfo avgPriceInfo = (AvgPriceInfo) display;
			LoupanFilterParaManager.getInstance().getLoupanFilterPara().clear();
			LoupanFilterParaManager.getInstance().getLoupanFilterPara().setAvgPrice(avgPriceInfo.getCode());	
			this.onEventMainThread(LoupanFilterParaManager.getInstance().getLoupanFilterPara());
		}
		else if (display instanceof SellStatusInfo) {
			SellStatusInfo sellStatusInfo = (SellStatusInfo) display;
			LoupanFilterParaManager.getInstance().getLoupanFilterPara().clear();
			LoupanFilterParaManager.getInstance().getLoupanFilterPara().setSellStatus(sellStatusInfo.getCode());	
			this.onEventMainThread(LoupanFilterParaManager.getInstance().getLoupanFilterPara());
		}
		
	}
	
	
	/**
	 * Full-size wrapper around a popup; a click on the wrapper outside the popup closes the
	 * dialog.
	 */
	private RelativeLayout genParentLayout(View view) {
		RelativeLayout relLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		relLayout.addView(view, parms);
		relLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onPressBack();
			}
		});
		return relLayout;
	}

	/**
	 * 处理back返回键
	 */
	private void onPressBack() {	
		// Only acts while the dialog is showing, so a back press or filter choice with the dialog
		// closed changes nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			clearSelectedMenu();
		}
	}

	/**
	 * 清理选中按钮
	 */
	private void clearSelectedMenu() {
		// The selected menu's tag is used as the popupViews index; the size check covers the
		// period after clearFilterDialog emptied the list.
		if (selectedMenu != null && popupViews.size() > 0) {
	
			selectedMenu.setSelected(false);
			hideView((Integer) selectedMenu.getTag());
		}
	}

	
	private void hideView(int position) {
		
		// Only views that implement ViewBaseAction are hidden; others are left as they are.
		View tView = popupViews.get(position);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction viewBaseAction = (ViewBaseAction) tView;
			viewBaseAction.hide();
		}
	}

/**
 * 切换选中labelView后，显示相应的QFPopDialog
 * 
 * @param menuView
 * @param contentView
 * @param pos
 */
	public void showQFPopDialog(View menuView, ViewGroup contentView, final int pos) {

		// Unlike processFragment, this always selects the menu and sets its tag to pos, but does
		// not show the dialog.
		if (selectedMenu != null && selectedMenu != menuView) {
			clearSelectedMenu();
		}
		selectedMenu = menuView;
		selectedMenu.setTag(pos);

		selectedMenu.setSelected(true);
		Rect rect = new Rect();
		if (selectedMenu.isSelected()) {
			rootView.getWindowVisibleDisplayFrame(rect);
		}
	}

	/**
	 * Any pos outside 0 to 3 falls back to oneMenu.
	 */
	public static View getCurrentMenu(int pos) {
		return  pos == 0 ? oneMenu : pos == 1 ? twoMenu :   pos == 2 ? threeMenu : pos == 3 ? fourMenu : oneMenu;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.xpt_fragment_loupan, container,false);
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		
		initView(view);
		
		// Registration is undone in onDestroyView, and onEventMainThread methods only get events
		// between the two calls.
		EventBus.getDefault().register(this);
		areaPressenter.attachView(areaFitler);
		typePressenter.attachView(typeFitler);
		BaiduManager.getInstance().start();
	}

	private void initView(View view) {

		kProgressListView = (KProgressListView) ViewUtility.findViewById(view, R.id.loupan_fragment_listveiw);
		main_titlecity=(TextView)ViewUtility.findViewById(view, R.id.main_titlecity);
		ViewUtility.findViewById(view, R.id.main_back_iv, this);
		ViewUtility.findViewById(view, R.id.main_search_iv, this);
		ViewUtility.findViewById(view, R.id.main_titlecity, this);

			adView = View.inflate(getActivity(), R.layout.xpt_ad_pager, null);
		
		kProgressListView.addHeaderView(adView);
		
		kProgressListView.setHeaderDividersEnabled(false);
		
		// Pull-to-refresh and load-more both call refreshData, which reads the page number from
		// kProgressListView when the URL is built, so the paging state decides which page is
		// loaded.
		listViewPagingHelp = new ListViewPagingHelp<LouPanInfo>(getActivity(), kProgressListView,
				new LouPanListViewAdapter(getActivity())) {
			
			@Override
			public void onRefresh() {

				refreshData();
			}

			@Override
			public void onLoadMore() {

				refreshData();

			}
			
		};
		oneMenu = ViewUtility.findViewById(view, R.id.filter_area_ll, this);
		twoMenu = ViewUtility.findViewById(view, R.id.filter_avg_ll, this);
		threeMenu = ViewUtility.findViewById(view, R.id.filter_status_ll, this);
		fourMenu = ViewUtility.findViewById(view, R.id.filter_type_ll, this);
		// Tags match the mViewArray index that onClick opens for each menu, for example the type
		// menu opens index 1 and has tag 1, so clearSelectedMenu hides the popup that was shown.
		oneMenu.setTag(0);
		twoMenu.setTag(2);
		threeMenu.setTag(3);
		fourMenu.setTag(1);
		
		// Assigned before the dialog is built, because the dialog is attached to this container.
		rootView = (ViewGroup) view.findViewById(R.id.coutent);
		
		dialog = new QFPopupDialog(getActivity(), R.style.Theme_Dialog_Generic, rootView);

		// Cancelling the dialog also unselects the menu, which keeps the menu state in step with
		// the dialog.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {

				clearSelectedMenu();
			}
		});
		
		//初始化加载
		loginpresenter.attachView(simpleNetWorkView);
		// Starts the chain in the overview; the list presenter is attached next but loads nothing
		// until a city arrives.
		loginpresenter.loadData();
		pressenter.attachView(this);
		areaPressenter.attachView(areaFitler);
		typePressenter.attachView(typeFitler);
		// The city title stays hidden until initFilterView has a city to show.
		main_titlecity.setVisibility(View.GONE);
		
		
	}
	private void initFilterView(CityInfo info)
{
		main_titlecity.setVisibility(View.VISIBLE);
		TextViewUtil.textInitData(main_titlecity, cityinfo.getName(), "未知");
		Bundle bundle = new Bundle();
		// Area and enum filters are both requested with the city id; each adds its popups when its
		// result arrives.
		bundle.putInt("cityid", cityinfo.getId());
		areaPressenter.loadData(bundle);
		typePressenter.loadData(bundle);
		
		//加载广告页面数据
		if(bannerFragment==null){
			// The banner fragment is created once and later only given the new city id.
			bannerFragment=BannerFragment.newInstance(cityinfo.getId());
			
			getChildFragmentManager().beginTransaction().replace(R.id.banner_ad_content, bannerFragment).commit();
		}else {
			
			bannerFragment.setCityId(cityinfo.getId());
		}
		
		// The first page load comes after the filter requests, with the current paraString.
		refreshData();
}
	/**
	 * 加载楼盘数据
	 */
	private void refreshData() {
		// If cityinfo is still null, getId throws, and the catch stops the pull and shows the
		// empty view.
		try {
			
			Bundle bundle = new Bundle();
			bundle.putInt("cityid", cityinfo.getId());
			bundle.putString("para", paraString);
			 pressenter.loadData(bundle);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			kProgressListView.stopPull();
			kProgressListView.showEmptyView();
		}

	}
	// 当定位城市切换时，发生此事
	public void onEventMainThread(CityInfo event) {

		// Changes cityinfo in place, so it expects the first city message to have set it already.
		UserInfo info=UserManager.getInstance().getUserInfo(getActivity());
		info.setCity(event.getName());
		info.setCityId(event.getId());
		cityinfo.setId(event.getId());
		cityinfo.setName(event.getName());
		// A new city drops any filter, so the first load is unfiltered.
		LoupanFilterParaManager.getInstance().getLoupanFilterPara().clear();
		paraString = "";
		
		  UserManager.getInstance().setUserInfo(getActivity().getApplicationContext(), info);
		TextViewUtil.textInitData(main_titlecity, event.getName(), "未知");
		Message msg=mHandler.obtainMessage();
		msg.obj=cityinfo;
		
		// 清理操作
		clearFilterDialog();
		// Old popups and list rows are cleared before the message is sent, so the rebuilt filters
		// don't stack on the old ones.
		listViewPagingHelp.clearAllData();
		kProgressListView.pageInit();
		
		mHandler.sendMessage(msg);
		
	}
	/**
	 * Closes the dialog and empties both parallel lists; filters come back only when the area and
	 * enum requests for the next city finish.
	 */
	private void clearFilterDialog(){
		
		if(dialog !=null){
			
			dialog.dismiss(); 
			}
		if(popupViews !=null){
			popupViews.clear();
		}
		if(mViewArray !=null){
			mViewArray.clear();
		}
	}
	
	// tilte选择城市的点击事件
	public void mainTitleCityClick()
	{
		// Closes any open filter before the city picker opens.
		clearSelectedMenu();
		Intent intent = new Intent(getActivity(), SelectCityActivity.class);
		startActivity(intent);
	}
	//收藏页面
	public void mainShouchangClick()
	{
		LouPanShouCangActivity.startActivity(getActivity());
	}
	// 搜索页面
	public void mainSearchClick()
	{
		Intent searchintent = new Intent(getActivity(), LouPanSearchActivity.class);
		startActivity(searchintent);
	}

	@Override
	public void onClick(View v) {

		// Each menu opens only once its popup exists, checked by the size of mViewArray.
		switch (v.getId()) {
		case R.id.filter_area_ll:
			if(mViewArray.size() > 0)
			processFragment(v, mViewArray.get(0));
			break;
		case R.id.filter_type_ll:
			if(mViewArray.size() > 1)
			processFragment(v, mViewArray.get(1));
			break;
			
		case R.id.filter_avg_ll:
			if(mViewArray.size() > 2)
			processFragment(v, mViewArray.get(2));
			break;
		case R.id.filter_status_ll:
			if(mViewArray.size() > 3)
			processFragment(v, mViewArray.get(3));
			break;
		
		case R.id.main_titlecity:
			mainTitleCityClick();
			break;
		case R.id.main_search_iv:
			mainSearchClick();
			break;
		case R.id.main_back_iv:
			 getActivity().finish();
			break;
		default:
			break;
		}
	}
   //筛选oncilck
	private void processFragment(View menuView, ViewGroup contentView){
		
		// Filters need a city, so with no city or an id of 0 only a toast is shown.
		if(cityinfo==null || cityinfo.getId()==0)
		{
			ToastHelper.ToastLg(getString(R.string.not_get_city), getActivity());
			return;
		}
		
		if (selectedMenu != null && selectedMenu != menuView) {
			clearSelectedMenu();
		}
		selectedMenu = menuView;
		// Tapping the selected menu again unselects it and closes the dialog; tapping another menu
		// first unselects the old one.
		selectedMenu.setSelected(!selectedMenu.isSelected());
		if(selectedMenu.isSelected()){
			rootView.getWindowVisibleDisplayFrame(rect);
			// The dialog is placed at the bottom of rootView's visible window frame.
			dialog.showDlg(contentView, rect.bottom);
		}else{
		  if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	// 筛选事件
	public void onEventMainThread(LouPanFilterPara event) {

		// Rows are removed before the reload, so the results of the new filter replace the old
		// ones.
		listViewPagingHelp.getListAdapter().removeAll();
		// The shared filter becomes the URL query part, for example an average price code turns
		// into one parameter after cityId.
		paraString=event.getUrlParaString();

		kProgressListView.showLoadingView();
		refreshData();
		System.out.println("onEventMainThread----");
	}
	
	public void onEventMainThread(LouPanShouCangChangeEvent event) {
		ArrayAdapter<LouPanInfo> items=listViewPagingHelp.getListAdapter();
		// The position is checked against the current row count, so an event for a row past the
		// end changes nothing.
		if (event != null && event.position < items.getCount()) {
		LouPanInfo item = items.getItem(event.position);
		if (null != item) {
			
			item.setCollect(event.isCollect);
			items.notifyDataSetChanged();
		}
		}
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// Unregistering and destroying all four presenters stops events and network results from
		// reaching a destroyed view.
		EventBus.getDefault().unregister(this);

		pressenter.destroy();
		loginpresenter.destroy();
		areaPressenter.destroy();
		typePressenter.destroy();

		// Static references are cleared so they do not keep this view alive.
		oneMenu = null;
		twoMenu = null;
		threeMenu = null;
		fourMenu = null;
		selectedMenu = null;
		rootView = null;
	}

	@Override
	public void onStart(int presenterId) {
		
		
	}

	@Override
	public void onCompleted(int presenterId) {
		
	
	}

	@Override
	public void onError(int presenterId, String errorDesc) {
		// The retry on the empty view repeats the list request with the current city and filter.
		kProgressListView.stopPull();
		kProgressListView.showEmptyView();
		// EmptyView 重新加载事件
        listViewPagingHelp.setEmptyView(R.string.not_q_data_change_filter,new OnClickListener() {
            @Override
            public void onClick(View v) {
            	refreshData();
            	kProgressListView.showLoadingView();
            	
            }
        });
		
	}

	/**
	 * Sets the retry handler first, so any empty view shown below has a working retry.
	 */
	@Override
	public void deliverResult(int presenterId, BaseResult<List<LouPanInfo>> results) {
		
		
		// EmptyView 重新加载事件
        listViewPagingHelp.setEmptyView(R.string.not_q_data_change_filter,new OnClickListener() {
            @Override
            public void onClick(View v) {
            	refreshData();
            	kProgressListView.showLoadingView();
            	
            }
        });
		
        // Data is shown only when the result succeeds and has at least one row.
        if(listViewPagingHelp.isSuccessWithoutEmptyView(results) && results.getData()!=null &&results.getData().size()>0){
			listViewPagingHelp.setDatas(results.getData());
			if(TextUtils.isEmpty(paraString)){
				// Only unfiltered successes are recorded, which later allows an empty filtered
				// result to stay in the city.
				cityHasDataMap.put(cityinfo.getName(), true);
			}
			
		}else {
			// Fallback rule for an empty or failed result. A filtered query (non-empty paraString)
			// avoids the city switch only when this city earlier returned data unfiltered.
			// Otherwise, if nothing is shown yet, the current city is not already the fixed one, and
			// the located city name does not contain the current city name, the view switches to a
			// fixed city.
			String currLocCity = BaiduManager.getInstance().getCity();
			// flag ends true only when a filter is set and this city has returned data unfiltered;
			// for example, city A with data before and a filter now gives true and shows the empty
			// view.
			boolean flag =false;
			// 1、有筛选时数据不为空，明确不加载HOTCity
			if(!TextUtils.isEmpty(paraString)){
				flag =true;
				// 条件1的补充：假如筛选后有数据，说然不加载HotCity，但是它属于用户切换所在城市，在此次生命周期内，记下所有不加载hotCity的城市，不用再走 logic3
				if(flag ==true 	&&  Boolean.TRUE.equals(cityHasDataMap.get(cityinfo.getName())))
				{	
				}
				else
				 flag = false;
			}
			
			// 2、当前定位城市不是用户所在城市，走此段代码，明确是否加载HOTCity
			if(null !=currLocCity && (!currLocCity.contains(cityinfo.getName()) && !flag)
					&& listViewPagingHelp.getListAdapter().getCount()==0 && cityinfo.getId()!=236){
				// Runs when no rows are shown, the located city does not contain the current name,
				// flag is false and the city is not id 236: it saves the fixed city, clears
				// filters and popups, then reloads through mHandler.
				UserInfo info=UserManager.getInstance().getUserInfo(getActivity());
				info.setCity("深圳");
				info.setCityId(236);
				cityinfo.setId(info.getCityId());
				cityinfo.setName(info.getCity());
				LoupanFilterParaManager.getInstance().getLoupanFilterPara().clear();
				
				UserManager.getInstance().setUserInfo(getActivity().getApplicationContext(), info);
				TextViewUtil.textInitData(main_titlecity, cityinfo.getName(), "未知");
				
				// 清理操作
				// 清空已筛选的参数
				paraString = "";
				// 清掉筛选项
				clearFilterDialog();
				listViewPagingHelp.clearAllData();
				kProgressListView.pageInit();
				
				Message msg=mHandler.obtainMessage();
				msg.obj=cityinfo;
				mHandler.sendMessage(msg);
			}else {
				// In every other case the empty view is shown and the pull is stopped.
				kProgressListView.showEmptyView();
				kProgressListView.stopPull();
			}
		}		
	}

	@SuppressLint("NewApi")
	@Override
	public Observable<BaseResult<List<LouPanInfo>>> onCreatObservable(
			int presenterId, Bundle bundle) {
		
		// The bundle value is used here instead of the field, so a nearby request started from
		// onFilterClick uses the name it was sent with.
		String paraString =bundle.getString("para", "");
		int cityid =bundle.getInt("cityid");
		 String   url ;
		 
		 // Nearby queries use the current location and city id with no page number.
		 if(paraString.startsWith("附近")){
			 
			 	LatLng latLng=BaiduManager.getInstance().getLocalLatLng();
				 latitude = latLng.latitude+"";
				 longitude =latLng.longitude+"";
				 
				 url=String.format(
					Locale.CHINA,
					UrlConstant.BASE + "garden/nearbyGardens?latitude=%1$s&longitude=%2$s&cityId=%3$d",
					latitude,longitude,cityid);
		 }else {
			 // cityId comes first and the filter string is added after "&" only when present, for
			 // example cityId=12&x=3.
			 StringBuilder builder = new StringBuilder();
			 builder.append("cityId=").append(cityid);
			
			 if (!TextUtils.isEmpty(paraString)) {
			 builder.append("&"); // 分割
			 builder.append(paraString);
			 
			 }
			 // The page in the path is the current page plus one, so a current page of 0 requests
			 // garden/query/1.
			 url=String.format(
						Locale.CHINA,
						UrlConstant.BASE + "garden/query/%1$d?%2$s", (kProgressListView.getCurrentPage() + 1),builder.toString());
		 }
		return HttpUtils.executeHttpRequestToObservable(url, pressenter.getDeliverResultType(), 2);
		
	}

@Override
	public void onResume() {
	
		super.onResume();
		
		// The root view takes focus so its key listener receives the back key.
		getView().setFocusableInTouchMode(true);

		getView().requestFocus();

		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				boolean flag=false;
				
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					// Back pops a child back stack entry when there is one and consumes the key;
					// otherwise it returns false so the activity handles back.
					if (getChildFragmentManager().getBackStackEntryCount() > 0) {
						getChildFragmentManager().popBackStack();
						flag=true;
					}
					
				}

				return flag;
			}
		});		
}

	

}
