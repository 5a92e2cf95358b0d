/*
 * Lets the user tick customers in a paged, filterable list and then opens an SMS composer
 * addressed to their phone numbers, with a message body passed in by the caller. Every load goes
 * through loadCustomers, which posts a paged query with Volley and hands either the reply or a
 * built failure string to parseData. parseData then builds or extends the list adapter according
 * to the LoadStatus. The two filter tabs share one dropdown ListView: setParameter fills it for a
 * tab and records that tab in customerTypeEnum, and onItemClick reads that field to store the
 * chosen filter and reload from page 1.
 */
package com.valtavan.port;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.erp.adatper.TextAdapter;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.QuickSearch;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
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
import com.valtavan.port.adapter.CustomerCheckedAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCustomerActivity extends TopBaseActivity implements
		View.OnClickListener, DragListView.OnRefreshLoadingMoreListener,
		AdapterView.OnItemClickListener {

	/**
	 * Log tag under which parseData records each raw response.
	 */
	private static final String tag = ChooseCustomerActivity.class
			.getSimpleName();

	private DragListView lvCustomer;

	private CustomerCheckedAdapter customerAdapter = null;
	private TextAdapter customerTypeAdapter;

	/**
	 * Page number sent with each query, starting at 1; refreshes and filter changes reset it,
	 * load-more raises it, and a failed load-more lowers it again.
	 */
	private int currentPage = 1;

	/**
	 * Category filter: empty means no filter, otherwise "PRIVATE" or "OTHER" as set in
	 * onItemClick; getParams sends it only when it is not empty.
	 */
	private String categoryTypeValue;

	private ImageView ivCustomerType;
	private ImageView ivIntentionType;
	private TextView tvCustomerType;
	private TextView tvIntentionType;
	private LinearLayout llType;
	private LinearLayout llCustomerType;
	private LinearLayout llIntentionType;
	private ListView lvCustomerType;
	/**
	 * Tab that last filled lvCustomerType, so a row tap in the dropdown knows which filter to set
	 * and a second tap on the same tab closes it.
	 */
	private CustomerTypeEnum customerTypeEnum;
	/**
	 * Intention filter; null means unfiltered and keeps the key out of the request params.
	 */
	private HouseState intentionValue;
	private Button btnSubmit;
	private List<CustomerBean> checkedList;
	private String smsContent;

	enum CustomerTypeEnum {
		Catagary, Intention
	}

	boolean isShowPrompt;

	/**
	 * Colours resolved once in init: chengse marks the open tab, huise the idle ones.
	 */
	private int chengse;
	private int huise;

	/**
	 * Dropdown labels whose indices match onItemClick: 0 clears the filter, 1 and 2 select a
	 * value.
	 */
	static String[] customerType = null;

	static String[] intentionType = null;
	static {
		customerType = new String[] { "不限", "私客", "客户合作" };
		intentionType = new String[] { "不限", "买房", "租房" };
	}

	@Override
	public String getTopTitle() {
		return "选择客户";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);

		// Text placed in the SMS body when the submit button opens the composer.
		smsContent = getIntent().getExtras().getString("smsContent");

		btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setText("确定");
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null adapter means no page has loaded yet, which counts as nothing selected.
				checkedList = customerAdapter == null ? null : customerAdapter
						.getCheckedList();
				if (checkedList == null || checkedList.size() <= 0) {
					Toast.makeText(self, "请选择客户", Toast.LENGTH_SHORT).show();
					return;
				}

				// Cells are joined with a trailing comma that is cut off just below, e.g. "123"
				// and "456" give "123,456," and then "123,456".
				StringBuffer phonesbuf = new StringBuffer("");
				for (CustomerBean customer : checkedList) {
					phonesbuf.append(customer.getCell());
					phonesbuf.append(",");
				}

				String phones = phonesbuf.toString();
				phones = phones.substring(0, phones.length() - 1);

				// 友盟统计：客源分享私客
				MobclickAgent.onEvent(self, "um_share_sike");

				// The smsto: URI carries the comma-separated recipients, ACTION_SENDTO hands them
				// to an SMS app, and "sms_body" pre-fills the message.
				Uri uri = Uri.parse("smsto:" + phones);
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", smsContent);
				self.startActivity(it);
			}
		});

		// Runs after setContentView because initView looks up views from that layout.
		init();
	}

	private void initView() {
		llType = (LinearLayout) this.findViewById(R.id.llType);
		lvCustomer = (DragListView) this.findViewById(R.id.lvCustomer);
		lvCustomer.setOnRefreshListener(this);
		// Both lists share this listener; onItemClick tells them apart by the parent's id.
		lvCustomer.setOnItemClickListener(this);
		lvCustomerType = (ListView) this.findViewById(R.id.lvParameter);
		lvCustomerType.setOnItemClickListener(this);

		ivCustomerType = (ImageView) this.findViewById(R.id.ivCustomerType);

		ivIntentionType = (ImageView) this.findViewById(R.id.ivIntentionType);

		tvCustomerType = (TextView) this.findViewById(R.id.tvCustomerType);
		tvIntentionType = (TextView) this.findViewById(R.id.tvIntentionType);

		llCustomerType = (LinearLayout) this
				.findViewById(R.id.llCustomerType);
		llIntentionType = (LinearLayout) this
				.findViewById(R.id.llIntentionType);
		llCustomerType.setOnClickListener(this);
		llIntentionType.setOnClickListener(this);

	}

	private void init() {
		initView();
		chengse = getResources().getColor(R.color.chengse);
		huise = getResources().getColor(R.color.huise);
		// The first load runs only after initView, because parseData writes to lvCustomer.
		loadCustomers(LoadStatus.LoadDefault);
	}

	private void loadCustomers(final LoadStatus staus) {
		// The dialog opened here is closed at the end of parseData, which both the success and the
		// error listener call.
		showRequestDialog("加载客户...");
		StringRequest request = new StringRequest(Request.Method.POST, ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				parseData(staus, response);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (TimeoutError.class.isInstance(error)) {
					// Network errors become a failure string, so parseData runs the same failure
					// branch as for a server-side failure.
					parseData(staus, Utils.setFailStr("读取数据超时"));
				} else {
					parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the request, so currentPage and the
				// filters are read as they stand at that moment; pages hold 10 items.
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("customerList");
				requestBean.setPage(currentPage);
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.PAGE);
				Map<String, Object> maps = new HashMap<String, Object>();
				if (!TextUtils.isEmpty(categoryTypeValue))
					maps.put("cooperationTransType", categoryTypeValue);
				if (intentionValue != null)
					maps.put("intentionType", String.valueOf(intentionValue));
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// 超时时间设置为15秒
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	private void parseData(LoadStatus staus, String response) {
		ValtaVanLog.i(tag, response);
		// The reply is parsed by Gson into a result that wraps a page bean plus a list of
		// customers.
		ReturnResult<ListBean<ArrayList<CustomerBean>>> result = new Gson()
				.fromJson(
						response,
						new TypeToken<ReturnResult<ListBean<ArrayList<CustomerBean>>>>() {
						}.getType());
		if (result.isSucceed()) {
			// Refresh replaces the adapter and ends the pull indicator; load-more appends to the
			// current adapter; any other status, as used for the first load, retries, filter
			// changes and returns, starts a new adapter.
			if (staus == LoadStatus.LoadRefresh) {
				customerAdapter = new CustomerCheckedAdapter(this);
				customerAdapter.addList(result.getData().getItems());
				lvCustomer.setAdapter(customerAdapter);
				lvCustomer.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				customerAdapter.addList(result.getData().getItems());
				lvCustomer.onLoadMoreComplete(false);
			} else {
				customerAdapter = new CustomerCheckedAdapter(this);
				lvCustomer.setAdapter(customerAdapter);
				customerAdapter.addList(result.getData().getItems());
			}
			// The page bean decides whether the footer that triggers onLoadMore stays visible.
			lvCustomer.setFootViewVisible(result.getData().getPageBean());
		} else {
			if (staus == LoadStatus.LoadRefresh) {
				lvCustomer.onRefreshComplete();
			}
			if (staus == LoadStatus.LoadMore) {
				// Steps the page back so that the next onLoadMore asks for the same page again,
				// e.g. a failed page 3 leaves currentPage at 2.
				currentPage--;
				lvCustomer.onLoadMoreComplete(false);
			}
			result.showPromptAndSkip(this);
		}
		// The empty view is attached after each load, so it shows whenever the adapter holds no
		// rows.
		lvCustomer.setEmptyView(findViewById(R.id.list_empty));
		canceRequestDialog();
	}

	/**
	 * 设置参数信息
	 */
	private void setParameter(CustomerTypeEnum flag) {
		// Tapping the open tab again closes its dropdown.
		if (customerTypeEnum == flag && lvCustomerType.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					lvCustomerType, R.anim.translate_hide);
			// Resets both tabs to the idle grey look.
			setDefaultTab();
		} else {

			// Each time a tab opens, a new adapter is built for that tab's labels and the last
			// chosen position is preselected, so the previous choice stays highlighted.
			switch (flag) {
			case Catagary:
				customerTypeAdapter = new TextAdapter(this, Arrays
						.asList(customerType), R.color.district_bg);
				lvCustomerType.setSelection(customerTypePositon);
				customerTypeAdapter.setSelectedItemIndex(customerTypePositon);
				break;

			default:
				customerTypeAdapter = new TextAdapter(this, Arrays
						.asList(intentionType), R.color.district_bg);
				lvCustomerType.setSelection(intentionTypePosition);
				customerTypeAdapter.setSelectedItemIndex(intentionTypePosition);
				break;
			}

			lvCustomerType.setAdapter(customerTypeAdapter);
			lvCustomerType.setSelected(true);
			AnimationUtil.setTranslateShow(getApplicationContext(),
					lvCustomerType, R.anim.translate_show);
			// The tab is recorded before both tabs are reset, so the block below highlights only
			// this one.
			customerTypeEnum = flag;
			setDefaultTab();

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
	 * Puts both tabs back to grey text, the plain tab background and the unpressed arrow.
	 */
	private void setDefaultTab() {
		tvCustomerType.setTextColor(huise);
		tvIntentionType.setTextColor(huise);
		llIntentionType.setBackgroundResource(R.drawable.tab);
		llCustomerType.setBackgroundResource(R.drawable.tab);
		ivCustomerType.setImageResource(R.drawable.paramsanjiao);
		ivIntentionType.setImageResource(R.drawable.paramsanjiao);
	}

	/**
	 * Goes through onBackPressed, so an open dropdown closes before the screen does.
	 */
	public void onHideClick(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry starts again from page 1 and replaces the list.
		case R.id.llLoadPromt:
			currentPage = 1;
			loadCustomers(LoadStatus.LoadDefault);
			break;
		case R.id.llSearch: {
			// Before opening the customer quick search, the dropdown is hidden and both tab labels
			// are set to black rather than the idle grey.
			if (llType.getVisibility() == View.VISIBLE) {
				AnimationUtil.setTranslateHide(getApplicationContext(),
						lvCustomerType, R.anim.translate_hide);
				int black = getResources().getColor(R.color.black);
				tvCustomerType.setTextColor(black);
				tvIntentionType.setTextColor(black);
				llIntentionType.setBackgroundResource(R.drawable.tab);
				llCustomerType.setBackgroundResource(R.drawable.tab);
			}
			Intent intentSearch = new Intent(ChooseCustomerActivity.this,
					QuickSearch.class);
			intentSearch.putExtra(Extras.ENUM_KEY, QuickOperate.Customer);
			startActivity(intentSearch);
		}
			break;
		case R.id.llCustomerType:
			setParameter(CustomerTypeEnum.Catagary);
			break;
		case R.id.llIntentionType:
			setParameter(CustomerTypeEnum.Intention);
			break;
		default:
			break;
		}

	}

	/**
	 * Last selected dropdown rows, reused by setParameter to preselect.
	 */
	int customerTypePositon;
	int intentionTypePosition;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lvCustomer:
			// Customer rows go to the adapter, whose checked list the submit button reads.
			customerAdapter.onItemClick(parent, view, position, id);
			break;
		default:
			// Any other list is the filter dropdown; customerTypeEnum says which filter the
			// position sets.
			switch (customerTypeEnum) {
			case Catagary: {
				customerTypePositon = position;
				String text;
				// For example, position 1 stores "PRIVATE" and labels the tab 私客, while position 0
				// clears the filter and restores the tab's default title.
				if (position == 0) {
					categoryTypeValue = "";
					text = "分类";
				} else if (position == 1) {
					categoryTypeValue = "PRIVATE";
					text = "私客";
				} else {
					categoryTypeValue = "OTHER";
					text = "客户合作";
				}
				tvCustomerType.setText(text);
			}
				break;
			default: {
				intentionTypePosition = position;
				String text;
				if (position == 0) {
					intentionValue = null;
					text = "意向";
				} else if (position == 1) {
					intentionValue = HouseState.BUY;
					text = "买房";
				} else {
					intentionValue = HouseState.RENT;
					text = "租房";
				}
				tvIntentionType.setText(text);
			}
				break;
			}
			AnimationUtil.setTranslateHide(getApplicationContext(),
					lvCustomerType, R.anim.translate_hide);
			setDefaultTab();
			// A filter change restarts at page 1 with a new adapter.
			currentPage = 1;
			loadCustomers(LoadStatus.LoadDefault);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open dropdown first and leaves the screen only when none is showing.
		if (lvCustomerType.getVisibility() == View.VISIBLE) {
			AnimationUtil.setTranslateHide(getApplicationContext(),
					lvCustomerType, R.anim.translate_hide);
			setDefaultTab();
			return;
		} else
			super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A global flag set elsewhere asks for a reload; clearing it after reloading makes each
		// request take effect once.
		if (MyApplication.customerRefresh) {
			currentPage = 1;
			loadCustomers(LoadStatus.LoadDefault);
			MyApplication.customerRefresh = false;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads from the first page.
		currentPage = 1;
		loadCustomers(LoadStatus.LoadRefresh);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; parseData lowers it again if the load fails.
		currentPage++;
		loadCustomers(LoadStatus.LoadMore);
	}

}
