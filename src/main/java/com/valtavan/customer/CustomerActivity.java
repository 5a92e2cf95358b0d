/*
 * Shows a paged list of customers fetched from the server by POST and filtered by two dropdown
 * choices, customer category and intention. Both tabs share one dropdown list; picking a row
 * stores the filter value and its index, resets to page 1 and reloads. loadCustomers builds the
 * request from currentPage and the two filter fields, and parseData uses the LoadStatus to decide
 * whether to replace the adapter or append to it. Pull-to-refresh resets the page, load-more moves
 * it forward and rolls it back on failure. Returning from a child screen reloads only when a
 * shared application flag is set.
 */
package com.valtavan.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.CustomerAdapter;
import com.valtavan.erp.adatper.TextAdapter;
import com.android.bean.CustomerBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.qenum.QuickOperate;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.QuickSearch;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragListView;
import com.valtavan.erp.widget.DragListView.OnRefreshLoadingMoreListener;
import com.valtavan.common.util.AnimationUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户管理
 * 
 */
public class CustomerActivity extends BaseActivity implements OnClickListener, OnRefreshLoadingMoreListener,OnItemClickListener{
	private final static String tag = CustomerActivity.class.getSimpleName();
	private TextAdapter customerTypeAdapter;
	private LinearLayout llType;
	private ListView lvCustomerType;
	private DragListView lvCustomer;
	private CustomerAdapter customerAdapter = null;
	private TextView tvCustomerType,tvIntentionType;
	private LinearLayout llCustomerType,llIntentionType ;
	private ImageView ivCustomerType, ivIntentionType;
	/**
	 * Colour values read in init: chengse highlights the open tab and huise is the resting tab
	 * text colour used by setDefaultTab.
	 */
	private int chengse, huise;
	/**
	 * Records which tab owns the shared dropdown; setParameter sets it and onItemClick reads it to
	 * know which filter a picked row changes.
	 */
	enum CustomerTypeEnum {
		Catagary, Intention
	}
	private CustomerTypeEnum customerTypeEnum;// 显示下拉的是什么
	/**
	 * Row labels for the two dropdowns; onItemClick maps positions 0, 1 and 2 to filter values, so
	 * this order must match that mapping.
	 */
	static String[] customerType = null;
	static String[] intentionType = null;
	/**
	 * Null means no intention filter, and the intentionType parameter is then left out of the
	 * request.
	 */
	private HouseState intentionValue;
	/**
	 * Null or empty means no category filter, and the cooperationTransType parameter is then left
	 * out.
	 */
	private String categoryTypeValue;
	/**
	 * 1-based page number sent with each request; callers change it before calling loadCustomers.
	 */
	private int currentPage = 1;
	static {
		customerType = new String[] { "不限", "私客", "客户合作" };// 客户类别
		intentionType = new String[] { "不限", "买房", "租房" };// 客户意向
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		MobclickAgent.onEvent(this, "CustomerList");
		((TextView) findViewById(R.id.tvTopTitle)).setText("客户管理");
		((ImageButton) findViewById(R.id.iBtnTopSearch)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.iBtnTopSearch)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomerActivity.this, QuickSearch.class);
				intent.putExtra(Extras.ENUM_KEY, QuickOperate.Customer);
				startActivity(intent);
			}
		});
		((ImageButton) findViewById(R.id.iBtnTopAdd)).setVisibility(View.VISIBLE);
		findViewById(R.id.iBtnTopAdd).setOnClickListener(this);
		// Must run after setContentView, because initView looks the views up in that layout.
		init();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		llType = (LinearLayout) findViewById(R.id.llType);
		lvCustomer = (DragListView) findViewById(R.id.lvCustomer);
		lvCustomer.setOnRefreshListener(this);
		lvCustomer.setOnItemClickListener(this);
		
		lvCustomerType = (ListView) findViewById(R.id.lvParameter);
		lvCustomerType.setOnItemClickListener(this);
		ivCustomerType = (ImageView) findViewById(R.id.ivCustomerType);

		ivIntentionType = (ImageView) findViewById(R.id.ivIntentionType);
		tvCustomerType = (TextView) findViewById(R.id.tvCustomerType);
		tvIntentionType = (TextView) findViewById(R.id.tvIntentionType);
		llCustomerType = (LinearLayout) findViewById(R.id.llCustomerType);
		llIntentionType = (LinearLayout) findViewById(R.id.llIntentionType);
		llCustomerType.setOnClickListener(this);
		llIntentionType.setOnClickListener(this);
	}

	private void init() {
		initView();
		chengse = getResources().getColor(R.color.chengse);
		huise = getResources().getColor(R.color.huise);
		this.loadCustomers(LoadStatus.LoadDefault);
	}
	/**
	 * 加载数据
	 */
	private void loadCustomers(final LoadStatus staus) {
		// The dialog is closed at the end of parseData, which both the success and the error
		// listener call.
		showRequestDialog("加载客户...");
		StringRequest stringRequest = new StringRequest(Method.POST, ip + ERPUrls.query_uri, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseData(staus, response);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are turned into a failure string with Utils.setFailStr so they pass
				// through the same parsing, list cleanup and dialog dismissal as a server reply.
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
				requestBean.setCode("customerList");
				requestBean.setPage(currentPage);
				// Ten rows per page; the footer state set in parseData comes from the page info
				// the server returns.
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.PAGE);
				Map<String, Object> maps = new HashMap<String, Object>();
				if (!TextUtils.isEmpty(categoryTypeValue)) {
					maps.put("cooperationTransType", categoryTypeValue);
				}
				if (intentionValue != null) {
					maps.put("intentionType", String.valueOf(intentionValue));
				}
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// 超时15秒，不重试
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1f));
		mQueue.add(stringRequest);
	}

	private void parseData(LoadStatus staus, String result) {
		ValtaVanLog.i(tag, result);
		// A TypeToken subclass keeps the nested generic type, which plain class literals lose
		// through erasure, so Gson can build CustomerBean items.
		Type type = new TypeToken<ReturnResult<ListBean<ArrayList<CustomerBean>>>>() {}.getType();
		ReturnResult<ListBean<ArrayList<CustomerBean>>> returnResult = new Gson().fromJson(result, type);
		if (returnResult.isSucceed()) {
			// A refresh builds a fresh adapter so earlier pages are dropped, then ends the pull
			// gesture.
			if (staus == LoadStatus.LoadRefresh) {// 下拉刷新
				this.customerAdapter = new CustomerAdapter(this);
				this.customerAdapter.addList(returnResult.getData().getItems());
				this.lvCustomer.setAdapter(customerAdapter);
				this.lvCustomer.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				this.customerAdapter.addList(returnResult.getData().getItems());
				this.lvCustomer.onLoadMoreComplete(false);
			} else {
				this.customerAdapter = new CustomerAdapter(this);
				this.lvCustomer.setAdapter(customerAdapter);
				this.customerAdapter.addList(returnResult.getData().getItems());
			}
			this.lvCustomer.setFootViewVisible(returnResult.getData().getPageBean());
		} else {
			if (staus == LoadStatus.LoadRefresh) {
				this.lvCustomer.onRefreshComplete();
			}
			if (staus == LoadStatus.LoadMore) {
				// Undo the increment made in onLoadMore so the next attempt asks for the same page
				// again; for example a failed page 3 sets the counter back to 2, and the next
				// load-more requests 3.
				this.currentPage--;
				this.lvCustomer.onLoadMoreComplete(false);
			}
			returnResult.showPromptAndSkip(this);
		}
		// The empty view is attached after every reply, so an empty or failed first load still
		// shows the placeholder.
		this.lvCustomer.setEmptyView(findViewById(R.id.list_empty));
		this.canceRequestDialog();
	}

	/**
	 * 参数选择
	 */
	private void setParameter(CustomerTypeEnum flag) {
		// 再次点击已展开的tab则收起，否则展开对应的下拉
		if (this.customerTypeEnum == flag && lvCustomerType.getVisibility() == View.VISIBLE) {
			AnimationUtil
					.setTranslateHide(getApplicationContext(), lvCustomerType, R.anim.translate_hide);
			setDefaultTab();
		} else {
			switch (flag) {
			case Catagary:
				customerTypeAdapter = new TextAdapter(CustomerActivity.this,
						Arrays.asList(customerType), R.color.district_bg);
				// Scrolls to and highlights the row chosen last time; both indices start at 0, the
				// unfiltered row.
				lvCustomerType.setSelection(customerTypePositon);
				customerTypeAdapter.setSelectedItemIndex(customerTypePositon);
				break;
			default:
				customerTypeAdapter = new TextAdapter(CustomerActivity.this,
						Arrays.asList(intentionType), R.color.district_bg);
				lvCustomerType.setSelection(intentionTypePosition);
				customerTypeAdapter.setSelectedItemIndex(intentionTypePosition);
				break;
			}
			lvCustomerType.setAdapter(customerTypeAdapter);
			lvCustomerType.setSelected(true);
			AnimationUtil
					.setTranslateShow(getApplicationContext(), lvCustomerType, R.anim.translate_show);
			this.customerTypeEnum = flag;
			// Resets both tabs first so that only the tab highlighted below ends up marked as
			// open.
			setDefaultTab();
			// The highlight is applied only when the dropdown is not gone after the show animation
			// call.
			if (lvCustomerType.getVisibility() != View.GONE) {
				switch (flag) {
				case Catagary:
					tvCustomerType.setTextColor(chengse);
					ivCustomerType.setImageResource(R.drawable.paramsanjiaopress);
					llCustomerType.setBackgroundResource(R.drawable.tab_press);
					break;
				default:
					tvIntentionType.setTextColor(chengse);
					ivIntentionType.setImageResource(R.drawable.paramsanjiaopress);
					llIntentionType.setBackgroundResource(R.drawable.tab_press);
					break;
				}
			}
		}
	}
	/**
	 * 设置默认背景颜色和字体颜色
	 */
	private void setDefaultTab(){
		tvCustomerType.setTextColor(huise);
		tvIntentionType.setTextColor(huise);
		llIntentionType.setBackgroundResource(R.drawable.tab);
		llCustomerType.setBackgroundResource(R.drawable.tab);
		ivCustomerType.setImageResource(R.drawable.paramsanjiao);
		ivIntentionType.setImageResource(R.drawable.paramsanjiao);
	}

	public void onHideClick(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.llLoadPromt:
			this.currentPage = 1;
			this.loadCustomers(LoadStatus.LoadDefault);
			break;
		case R.id.llSearch:
			// Closes an open dropdown before leaving for search; here both tab texts are set to
			// black rather than the resting grey.
			if (llType.getVisibility() == View.VISIBLE) {
				AnimationUtil.setTranslateHide(getApplicationContext(), lvCustomerType, R.anim.translate_hide);
				int black = getResources().getColor(R.color.black);
				tvCustomerType.setTextColor(black);
				tvIntentionType.setTextColor(black);
				llIntentionType.setBackgroundResource(R.drawable.tab);
				llCustomerType.setBackgroundResource(R.drawable.tab);
			}
			Intent intentSearch = new Intent(CustomerActivity.this, QuickSearch.class);
			intentSearch.putExtra(Extras.ENUM_KEY, QuickOperate.Customer);
			startActivity(intentSearch);
			break;
		case R.id.llCustomerType:
			setParameter(CustomerTypeEnum.Catagary);
			break;
		case R.id.llIntentionType:
			setParameter(CustomerTypeEnum.Intention);
			break;
		case R.id.iBtnTopAdd:
			intent = new Intent(this, CustomerEntryActivity.class);
			// The request codes 1 and 2 are not checked on return; onActivityResult reloads only
			// when the shared refresh flag is set.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	/**
	 * Last picked row in each dropdown, kept so setParameter can restore the selection when a
	 * dropdown is reopened.
	 */
	int customerTypePositon,intentionTypePosition;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lvCustomer:
			Intent intent = new Intent(this, CustomerDetail.class);
			// Rows in the customer list are CustomerBean items, and the detail screen receives
			// only the id.
			CustomerBean bean = (CustomerBean) parent.getItemAtPosition(position);
			intent.putExtra(Extras.STRING_KEY, bean.getId());
			startActivityForResult(intent, 2);
			break;
		// Any list other than the customer list is the shared filter dropdown.
		default://下拉选择
			String text = "";
			switch (customerTypeEnum) {
			case Catagary:
				MobclickAgent.onEvent(this, "SearchCustomerByCategory");
				customerTypePositon=position;
				// Row 0 clears the filter and shows the tab placeholder instead of the row label.
				if (position == 0) {
					categoryTypeValue="";
					text = "分类";
				} else if (position == 1) {
					categoryTypeValue = "PRIVATE";
					text = "私客";
				} else {
					categoryTypeValue = "OTHER";
					text = "客户合作";
				}
				tvCustomerType.setText(text);
				break;
			default:	
				MobclickAgent.onEvent(this, "SearchCustomerByIntention");	
				intentionTypePosition=position;
				if (position == 0) {
					intentionValue=null;
					text = "意向";
				} else if (position == 1) {
					intentionValue = HouseState.BUY;
					text = "买房";
				} else {
					intentionValue = HouseState.RENT;
					text = "租房";
				}
				tvIntentionType.setText(text);
				break;
			}
			AnimationUtil.setTranslateHide(getApplicationContext(), lvCustomerType, R.anim.translate_hide);
			setDefaultTab();
			// Back to page 1, because a new filter changes the whole result set.
			currentPage =1;
			this.loadCustomers(LoadStatus.LoadDefault);
			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back first closes an open dropdown and only leaves the screen when none is shown.
		if (llType.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(), lvCustomerType, R.anim.translate_hide);
			setDefaultTab();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is cleared after the reload so a later return does not reload again unless
		// something sets it anew.
		if (MyApplication.customerRefresh) {
			this.currentPage = 1;
			this.loadCustomers(LoadStatus.LoadDefault);
			MyApplication.customerRefresh = false;
		}
	}
	@Override
	public void onRefresh() {
		// Page 1 combined with LoadRefresh makes parseData replace the adapter rather than append.
		currentPage = 1;
		this.loadCustomers(LoadStatus.LoadRefresh);
	}
	@Override
	public void onLoadMore() {
		// Advance before loading; parseData steps back one page if the load fails.
		currentPage++;
		this.loadCustomers(LoadStatus.LoadMore);
	}
}
