/*
 * Shows a paged staff directory, loaded by POST from the query endpoint, that can be narrowed by a
 * three-level organisation cascade: area, sub-area, then branch. Each filter tab slides in the
 * shared list lvSearch, filled by one of the Load* requests. Picking a row stores that level's id
 * and position, clears the deeper levels, resets to page 1 and reloads. loadWorkmates sends the
 * most specific selected id as orgId, and every outcome, including network errors, goes through
 * parseData. parseData then replaces or appends to the result adapter according to the LoadStatus.
 * Pull-to-refresh and load-more change currentPage before calling loadWorkmates, and a failed
 * load-more steps it back.
 */
package com.valtavan.workmate;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.erp.adatper.TextAdapter;
import com.android.adapter.WorkMateAdapter;
import com.android.bean.CompanyAreaBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.android.bean.WorkmateBean;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.qenum.QuickOperate;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.QuickSearch;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragListView;
import com.valtavan.common.util.AnimationUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录
 * 
 */
public class WorkmateActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Log tag used when each raw server response is logged.
	 */
	private static final String tag = WorkmateActivity.class.getSimpleName();
	private DragListView lvResult;//结果列表
	private Resources res;
	/**
	 * Both are read once in init; setDefault paints every tab grey and setUiProperty paints the
	 * open tab orange.
	 */
	private int huise, chengse;// 灰色，橙色
	Drawable downArrow, downArrowFocus;// 默认、选中箭头样式
	/**
	 * llSearch is only checked for visibility, in onBackPressed, to decide whether Back closes the
	 * filter panel or the screen.
	 */
	private LinearLayout llParentDistrict, llChildDistrict, llBranch, llSearch;// 父区域、子区域、分行、搜索
	private TextView tvParentDistrict, tvChildDistrict, tvBranch;// 父区域[区域]、子区域[片区]、分行[下属部门]

	private ListView lvSearch;
	/**
	 * Each name list is built in the same order as its bean list, so a row position in lvSearch is
	 * also the index into the bean list.
	 */
	private ArrayList<String> companyParentAreaNameList;// 公司父区域名称列表
	private ArrayList<String> companyAreaNameList;
	/**
	 * The sub-area and branch id lists run parallel to their name lists; onItemClick reads both at
	 * the clicked position.
	 */
	private ArrayList<String> companyAreaIdList;
	private ArrayList<CompanyAreaBean> parentDistrictList, childDistrictList, branchList;// 父区域,子区域,分行列表
	private ArrayList<String> companyBranchNameList;// 公司分行名称列表
	private ArrayList<String> companyBranchIdList;
	/**
	 * An empty or null id means that level is unselected; TextUtils.isEmpty treats both the same
	 * in onClick and loadWorkmates.
	 */
	private String parentDistrictId, childDistrictId, branchId;// 区域、片区、分行、Id
	private String parentDistrictName, childDistrictName, branchName;// 区域、片区、分行、名称
	/**
	 * These positions mark the highlighted row and scroll target when a level's list is shown
	 * again.
	 */
	int parentDistrictPosition, childDistrictPosition, brachPosition;//区域、片区、分行、位置

	/**
	 * Set from the chosen sub-area bean; onClick opens the branch tab only while it is true.
	 */
	boolean hasChildOrg = false;
	/**
	 * Selects which level lvSearch lists; null until a filter tab is first opened.
	 */
	FilterEnum filterEnum;

	/**
	 * 筛选类型
	 * 
	 */
	public enum FilterEnum {
		/**
		 * Brach is the branch level; setFilter, setUiProperty and onItemClick treat any value
		 * other than the first two as this level.
		 */
		ParentDistrict, ChildDistrict, Brach
	}
	private WorkMateAdapter adapter;//通讯录适配器
	/**
	 * 1-based; getParams reads it when Volley builds the request body, so it must already be
	 * changed before loadWorkmates is called.
	 */
	private int currentPage = 1;//当前页码
	DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workmate);

		TextView tvTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTitle.setText("通讯录");

		// The search button opens QuickSearch with the Workmate operation, leaving this list as it
		// is.
		ImageButton ibtnSearch = (ImageButton) findViewById(R.id.iBtnTopSearch);
		ibtnSearch.setVisibility(View.VISIBLE);
		ibtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkmateActivity.this, QuickSearch.class);
				intent.putExtra(Extras.ENUM_KEY, QuickOperate.Workmate);
				startActivity(intent);
			}
		});

		// Avatar image options: the workmate drawable stands in while loading, for an empty URI
		// and on failure. A corner radius of 0 keeps the images square.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.workmate).showImageForEmptyUri(R.drawable.workmate)
				.showImageOnFail(R.drawable.workmate).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
				.build();

		// Must follow setContentView, because initView looks up views in that layout.
		init();
	}
	
	/**
	 * 初始化控件及变量
	 */
	private void initView(){
		lvResult = (DragListView) findViewById(R.id.lvResult);
		lvSearch = (ListView) findViewById(R.id.lvSearch);//区域、片区、分行、列表
		// One listener serves both lists; onItemClick tells them apart by the parent view's id.
		lvSearch.setOnItemClickListener(this);
		lvResult.setOnItemClickListener(this);
		lvResult.setOnRefreshListener(this);
		
		llParentDistrict = (LinearLayout) findViewById(R.id.llParentDistrict);
		llChildDistrict = (LinearLayout) findViewById(R.id.llChildDistrict);
		llBranch = (LinearLayout) findViewById(R.id.llBranch);
		llSearch = (LinearLayout) findViewById(R.id.llSearch);//搜索
		llParentDistrict.setOnClickListener(this);
		llChildDistrict.setOnClickListener(this);
		llBranch.setOnClickListener(this);
		
		tvParentDistrict = (TextView) findViewById(R.id.tvParentDistrict);
		tvBranch = (TextView) findViewById(R.id.tvBranch);
		tvChildDistrict = (TextView) findViewById(R.id.tvChildDistrict);

	}
	
	/**
	 * 初始化变量
	 */
	private void init() {
		// Colours and arrows are loaded before initView and the first load, because setDefault and
		// setUiProperty use them.
		res = getResources();
		huise = res.getColor(R.color.huise);
		chengse = res.getColor(R.color.chengse);
		downArrow = res.getDrawable(R.drawable.paramsanjiao);
		downArrowFocus = res.getDrawable(R.drawable.paramsanjiaopress);

		initView();
		// The first load uses LoadDefault with currentPage 1 and no filter, so orgId is the login
		// org.
		loadWorkmates(LoadStatus.LoadDefault);// 初始化数据
	}
	
	/**
	 * 加载通讯录
	 * @param loadStatus
	 */
	private void loadWorkmates(final LoadStatus loadStatus) {
		// The dialog is closed in parseData, which both the success and the error listener reach.
		showRequestDialog("加载通讯录...");
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseData(loadStatus,response);
			}
		}, new Response.ErrorListener() {  
	        @Override  
	        public void onErrorResponse(VolleyError error) {  
	        	// Errors are turned into a failure JSON string so parseData handles them through
	        	// the same not-succeeded path as a server failure.
	        	if(TimeoutError.class.isInstance(error)){
	    			parseData(loadStatus,Utils.setFailStr("读取数据超时"));
	    		} else{
	    			parseData(loadStatus,Utils.setFailStr("网络连接出错，请稍后重试"));
	    		}
	        }  
	    }) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("addressBookList");

				requestBean.setPage(currentPage);
				// Page size is fixed at 10; after two load-mores, currentPage is 3.
				requestBean.setPagesize(10);// 每页显示10条

				requestBean.setQueryType(CommonQueryType.PAGE);

				Map<String, Object> maps = new HashMap<String, Object>();
				// The login org is the default; the most specific non-empty selected id replaces
				// it, and with nothing selected the login org stays in place.
				maps.put("orgId", loginBean.getOrgId());
				if(!TextUtils.isEmpty(branchId)){//选择分行，则只分行用户
					maps.put("orgId", branchId);
				}else if(!TextUtils.isEmpty(childDistrictId)){//选择片区，则只片区用户
					maps.put("orgId", childDistrictId);
				}else if(!TextUtils.isEmpty(parentDistrictId)){//选择区域，则只区域用户
					maps.put("orgId", parentDistrictId);
				}
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// 15000 ms timeout with 0 retries, so a slow request reaches the error listener once and
		// is not sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	
	/**
	 * 解析json
	 * @param loadStatus
	 * @param response
	 */
	private void parseData(LoadStatus loadStatus,String response){
		ValtaVanLog.i(tag, response);
		// The anonymous TypeToken subclass keeps the nested generic type so Gson can build the
		// WorkmateBean items.
		ReturnResult<ListBean<ArrayList<WorkmateBean>>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ListBean<ArrayList<WorkmateBean>>>>() {}.getType());
		if (result.isSucceed()) {
			// A refresh builds a new adapter, so earlier pages are dropped and the list shows page
			// 1 only.
			if (loadStatus == LoadStatus.LoadRefresh) {
				adapter = new WorkMateAdapter(this, showPicture, imageLoader, options);
				adapter.addList(result.getData().getItems());
				lvResult.setAdapter(adapter);
				lvResult.onRefreshComplete();
			} else if (loadStatus == LoadStatus.LoadMore) {
				// Load-more appends to the adapter created by an earlier default or refresh load.
				adapter.addList(result.getData().getItems());
				lvResult.onLoadMoreComplete(false);
			} else {
				// A default load, such as one after a filter change, starts a new adapter so
				// results from the previous org are discarded.
				adapter = new WorkMateAdapter(this, showPicture, imageLoader, options);
				lvResult.setAdapter(adapter);
				adapter.addList(result.getData().getItems());
			}
			// The page info from the response decides whether the load-more footer stays visible.
			lvResult.setFootViewVisible(result.getData().getPageBean());
		} else {
			if (loadStatus == LoadStatus.LoadRefresh) {
				lvResult.onRefreshComplete();
			} else if (loadStatus == LoadStatus.LoadMore) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again; e.g. a failed request for page 3 leaves currentPage at 2.
				currentPage--;
				lvResult.onLoadMoreComplete(false);
			}
			result.showPromptAndSkip(this);
		}
		canceRequestDialog();
		// The empty view is set after every response, so an empty or failed first load shows the
		// placeholder.
		lvResult.setEmptyView(findViewById(R.id.list_empty));
	}
	
	/*************************************************** 筛选 *****************************************************/
	@Override
	public void onClick(View v) {
		// Each tab requires the level above it: sub-area needs an area id, and branch needs a
		// sub-area id whose bean reported child orgs.
		switch (v.getId()) {
			case R.id.llParentDistrict:// 区域
				loadParamter(FilterEnum.ParentDistrict);
				break;
			case R.id.llChildDistrict:// 片区
				// 判断区域是否为空
				if (TextUtils.isEmpty(parentDistrictId)) {
					Toast.makeText(this, "先选择区域", Toast.LENGTH_LONG).show();
					break;
				}
				loadParamter(FilterEnum.ChildDistrict);
				break;
			case R.id.llBranch:// 分行
				// 判断片区是否为空
				if (TextUtils.isEmpty(childDistrictId)) {
					Toast.makeText(this, "先选择片区", Toast.LENGTH_LONG).show();
					break;
				}
				if (!hasChildOrg) {// 判断片区是否有下属部门
					Toast.makeText(this, "没有下属部门", Toast.LENGTH_LONG).show();
					break;
				}
				loadParamter(FilterEnum.Brach);
				break;
			default:
				break;
		}

	}
	
	/**
	 * 公司区域
	 */
	@SuppressWarnings("unchecked")
	private void setParentDistrict() {
		// With no areas loaded this does nothing, and lvSearch keeps whatever adapter it had.
		if (parentDistrictList != null && parentDistrictList.size() > 0) {
			int size = parentDistrictList.size();
			companyParentAreaNameList = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				String name = parentDistrictList.get(i).getName();
				companyParentAreaNameList.add(name);
			}
			TextAdapter districtAdapter = new TextAdapter(this, companyParentAreaNameList, R.color.district_bg);
			districtAdapter.setSelectedItemIndex(parentDistrictPosition);
			lvSearch.setAdapter(districtAdapter);
			lvSearch.setSelected(true);
			lvSearch.setSelection(parentDistrictPosition);
		}
	}
	
	/**
	 * 公司片区
	 */
	@SuppressWarnings("unchecked")
	private void setChildDistrict() {
		// The lists are rebuilt on each call, because setFilter fetches sub-areas again every time
		// the tab opens.
		companyAreaNameList = new ArrayList<String>();
		companyAreaIdList = new ArrayList<String>();
		for (int i = 0; i < childDistrictList.size(); i++) {
			companyAreaNameList.add(childDistrictList.get(i).getName());
			companyAreaIdList.add(childDistrictList.get(i).getId());
		}

		TextAdapter adapter = new TextAdapter(this, companyAreaNameList, R.color.district_bg);
		adapter.setSelectedItemIndex(childDistrictPosition);
		lvSearch.setAdapter(adapter);
		lvSearch.setSelected(true);
		lvSearch.setSelection(childDistrictPosition);
	}
	
	/**
	 * 公司分行
	 */
	@SuppressWarnings("unchecked")
	private void setBranch() {
		// Built afresh from the latest getChildOrg result for the selected sub-area.
		companyBranchNameList = new ArrayList<String>();// 名称
		companyBranchIdList = new ArrayList<String>();// id
		for (int i = 0; i < branchList.size(); i++) {
			companyBranchNameList.add(branchList.get(i).getName());
			companyBranchIdList.add(branchList.get(i).getId());
		}

		TextAdapter adapter = new TextAdapter(this, companyBranchNameList, R.color.district_bg);
		adapter.setSelectedItemIndex(brachPosition);
		lvSearch.setAdapter(adapter);
		lvSearch.setSelected(true);
		lvSearch.setSelection(brachPosition);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lvSearch:// 选择区域、片区、分行
			// filterEnum still holds the level whose tab opened the panel, so it decides which
			// list the position indexes.
			if (FilterEnum.ParentDistrict == filterEnum) {// 设置区域
				parentDistrictPosition = position;
				parentDistrictName = parentDistrictList.get(position).getName();
				parentDistrictId = parentDistrictList.get(position).getId();
				tvParentDistrict.setText(parentDistrictName);
				tvChildDistrict.setText("片区");// 重新选择区域重置子标题
				tvBranch.setText("分行");
				// Clearing the deeper ids makes loadWorkmates fall back to the new area: if a
				// branch was chosen and another area is picked, orgId becomes the new area's id.
				childDistrictId = "";
				branchId = "";
			} else if (FilterEnum.ChildDistrict == filterEnum) {// 设置片区
				childDistrictPosition = position;
				childDistrictName = companyAreaNameList.get(position);
				childDistrictId = companyAreaIdList.get(position);
				// Read from the bean list, which is in the same order as the name and id lists
				// built by setChildDistrict.
				hasChildOrg = childDistrictList.get(position).isHasChildOrg();
				tvBranch.setText("分行");// 重新选择片区重置子标题
				// A new sub-area invalidates the previous branch, so orgId becomes this sub-area.
				branchId = "";
				tvChildDistrict.setText(childDistrictName);
			} else {// 设置分行
				brachPosition = position;
				branchName = companyBranchNameList.get(position);
				branchId = companyBranchIdList.get(position);
				tvBranch.setText(branchName);
			}
			AnimationUtil.setTranslateHide(getApplicationContext(), lvSearch, R.anim.translate_hide);
			// Any new filter restarts paging; otherwise the next load would ask for a later page
			// of the new org.
			currentPage = 1;
			loadWorkmates(LoadStatus.LoadDefault);
			// Called after hiding the panel, so every tab returns to grey with a normal arrow.
			setDefault(); // 重置属性
			break;
		default://查看联系人详情
			// Any other list is lvResult, whose items are WorkmateBean; only the id is passed to
			// the detail screen.
			Intent intent = new Intent(this, WorkmateDetailActivity.class);
			WorkmateBean workBean = (WorkmateBean)parent.getItemAtPosition(position);
			intent.putExtra(Extras.STRING_KEY, workBean.getId());
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open filter panel first and leaves the screen only when the panel is
		// hidden.
		if (llSearch != null && llSearch.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(), lvSearch, R.anim.translate_hide);
			setDefault();// 重置属性
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 点击上下隐藏搜索框
	 * @param view
	 */
	public void onHideClick(View view) {
		// Shares Back's behaviour, so a tap outside the list closes the panel the same way.
		onBackPressed();
	}
	
	/**
	 * 加载筛选参数
	 */
	private void loadParamter(FilterEnum houseParamter) {
		// 显示时点击关闭
		if (filterEnum == houseParamter && lvSearch.getVisibility() == View.VISIBLE) {
			// Tapping the tab that is already open closes the panel instead of loading the list
			// again.
			AnimationUtil.setTranslateHide(getApplicationContext(), lvSearch, R.anim.translate_hide);
			setDefault();// 重置属性
		} else {
			// filterEnum is set before setFilter, which branches on it. setUiProperty runs after
			// the show animation starts because it only highlights while lvSearch is visible.
			filterEnum = houseParamter;
			setFilter();
			AnimationUtil.setTranslateShow(this, lvSearch, R.anim.translate_show);
			setUiProperty(houseParamter);
		}

	}
	
	/**
	 * 设置默认属性
	 */
	private void setDefault() {
		llParentDistrict.setBackgroundResource(R.drawable.tab);
		llChildDistrict.setBackgroundResource(R.drawable.tab);
		llBranch.setBackgroundResource(R.drawable.tab);
		tvParentDistrict.setTextColor(huise);
		tvChildDistrict.setTextColor(huise);
		tvBranch.setTextColor(huise);
		tvParentDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
		tvChildDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
		tvBranch.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
	}
	
	/**
	 * 设置选中属性
	 */
	private void setUiProperty(FilterEnum filterEnum) {
		// Resetting every tab first leaves only the one for the current level highlighted.
		setDefault();
		if (filterEnum == FilterEnum.ParentDistrict) {
			if (lvSearch.getVisibility() == View.VISIBLE) {
				llParentDistrict.setBackgroundResource(R.drawable.tab_press);
				tvParentDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrowFocus, null);
				tvParentDistrict.setTextColor(chengse);
			}
		} else if (filterEnum == FilterEnum.ChildDistrict) {
			if (lvSearch.getVisibility() == View.VISIBLE) {
				llChildDistrict.setBackgroundResource(R.drawable.tab_press);
				tvChildDistrict.setTextColor(chengse);
				tvChildDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrowFocus, null);
			}
		} else {
			if (lvSearch.getVisibility() == View.VISIBLE) {
				llBranch.setBackgroundResource(R.drawable.tab_press);
				tvBranch.setTextColor(chengse);
				tvBranch.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrowFocus, null);
			}
		}
	}
	
	private void setFilter() {
		// Areas do not depend on any selection, so they are fetched once and reused from
		// parentDistrictList.
		if (filterEnum == FilterEnum.ParentDistrict) {// 获取区域
			if (parentDistrictList != null && parentDistrictList.size() > 0) {
				setParentDistrict();
			} else {
				LoadParentDistrict();
			}
		} else if (filterEnum == FilterEnum.ChildDistrict) {// 获取片区
			// The adapter is cleared so rows from another level are not shown or clicked while the
			// new request is pending.
			lvSearch.setAdapter(null);
			LoadChildDistrict();
		} else {// 获取分行
			// Branches depend on the current sub-area, so they are fetched every time.
			lvSearch.setAdapter(null);
			LoadBranch();
		}
	}
	
	/*************************************************** 加载更多刷新 *****************************************************/
	@Override
	public void onRefresh() {
		// Starting again from page 1 matches the adapter replacement parseData does for
		// LoadRefresh.
		currentPage = 1;
		loadWorkmates(LoadStatus.LoadRefresh);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so getParams sends the next page; parseData reverses this
		// if the load fails.
		currentPage++;
		loadWorkmates(LoadStatus.LoadMore);
	}
	
	/*************************************************** 获取筛选数据 *****************************************************/
	/**
	 * 获取父区域
	 */
	private void LoadParentDistrict() {
		// Unlike the directory load, this request shows no progress dialog.
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ValtaVanLog.i(tag, response);
				ReturnResult<ArrayList<CompanyAreaBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<CompanyAreaBean>>>() {
				}.getType());
				if (result.isSucceed()) {
					parentDistrictList = result.getData();// 添加数据
					setParentDistrict();
				} else {
					// On failure the list is left as it was, and the prompt reports the server's
					// message.
					result.showPrompt(WorkmateActivity.this);// 提示失败
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getYyb");// 获取区域
				// OBJECT queries return the data as a plain list, with no paging wrapper.
				requestBean.setQueryType(CommonQueryType.OBJECT);

				return requestBean.toMap();
			}
		};
		mQueue.add(request);
	}
	
	/**
	 * 分行:片区下属部门
	 */
	private void LoadBranch() {
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ValtaVanLog.i(tag, response);
				ReturnResult<ArrayList<CompanyAreaBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<CompanyAreaBean>>>() {
				}.getType());
				if (result.isSucceed()) {
					// An empty list means the sub-area has no branches, so the panel closes
					// instead of showing nothing.
					if (result.getData().size() > 0) {
						branchList = result.getData();// 添加数据
						setBranch();
					} else {
						// An empty result closes the panel instead of showing an empty list.
						AnimationUtil.setTranslateHide(WorkmateActivity.this, lvSearch, R.anim.translate_hide);
						setDefault();// 重置属性
						Toast.makeText(WorkmateActivity.this, "没有下属部门", Toast.LENGTH_SHORT).show();
					}
				} else {
					result.showPrompt(WorkmateActivity.this);// 提示失败
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getChildOrg");// 获取分行
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				// The selected sub-area id is the parent, so the same getChildOrg code returns the
				// level below it.
				maps.put("parentId", childDistrictId);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		mQueue.add(request);
	}

	/**
	 * 片区
	 */
	private void LoadChildDistrict() {
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ValtaVanLog.i(tag, response);
				ReturnResult<ArrayList<CompanyAreaBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<CompanyAreaBean>>>() {
				}.getType());
				if (result.isSucceed()) {
					// With no sub-areas, the panel closes and the previous childDistrictList stays
					// in memory.
					if (result.getData().size() > 0) {
						childDistrictList = result.getData();// 添加数据
						setChildDistrict();
					} else {
						AnimationUtil.setTranslateHide(WorkmateActivity.this, lvSearch, R.anim.translate_hide);
						setDefault();// 重置属性
						Toast.makeText(WorkmateActivity.this, "没有下属部门", Toast.LENGTH_SHORT).show();
					}
				} else {
					result.showPrompt(WorkmateActivity.this);// 提示失败
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getChildOrg");// 获取片区
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				// Same request code as LoadBranch; passing the area id as parentId is what returns
				// sub-areas instead of branches.
				maps.put("parentId", parentDistrictId);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		mQueue.add(request);
	}
}
