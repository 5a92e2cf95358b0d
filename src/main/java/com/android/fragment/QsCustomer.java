/*
 * A paged list of customers matching the keyword held by the QuickSearch host activity.
 * loadCustomers posts a Volley request for page currentPage with 10 rows per page. parseData then
 * acts on the LoadStatus: a default or refresh load replaces the adapter, and a load-more appends
 * to it. Pull-to-refresh resets the page to 1; load-more advances it first and steps back if the
 * request fails. Tapping a row opens CustomerDetail with that customer's id.
 */
package com.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.adapter.CustomerAdapter;
import com.android.bean.CustomerBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.android.qfangjoin.QuickSearch;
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
import com.valtavan.customer.CustomerDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QsCustomer extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, DragListView.OnRefreshLoadingMoreListener {
	private static final String tag = QsCustomer.class.getSimpleName();
	private QuickSearch mActivity;
	private DragListView lvResult;
	LinearLayout llEmpty;
	private CustomerAdapter customerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a QuickSearch; the fragment reads its keyword, session id,
		// request queue and dialog methods.
		mActivity = (QuickSearch) getActivity();
		View view = initView(inflater);
		return view;
	}

	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_qs_customer, null);
		lvResult = (DragListView) view.findViewById(R.id.lvResult);
		lvResult.setOnItemClickListener(this);
		lvResult.setOnRefreshListener(this);
		llEmpty = (LinearLayout) view.findViewById(R.id.list_empty);
		// The first page loads as soon as the view is built, with no user action.
		loadCustomers(LoadStatus.LoadDefault);
		return view;
	}

	/***
	 * 查询数据
	 */
	private void loadCustomers(final LoadStatus staus) {
		// Errors are routed through parseData too, so the dialog shown here is always closed at
		// the end of parseData.
		mActivity.showRequestDialog("加载中...");
		StringRequest request = new StringRequest(Request.Method.POST, QuickSearch.ip + ERPUrls.query_uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						parseData(staus, s);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (TimeoutError.class.isInstance(error)) {
							parseData(staus, Utils.setFailStr("读取数据超时"));
						} else {
							parseData(staus, Utils
									.setFailStr("网络连接出错，请稍后重试"));
						}
					}
				}) {
			// currentPage is read inside getParams, when the request is sent, rather than captured
			// when the request is built.
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(mActivity.sessionId);
				requestBean.setCode("customerList");
				requestBean.setPage(currentPage);
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.PAGE);
				Map<String, Object> maps = new HashMap<String, Object>();
				// The search keyword is read from the host at send time and sent as the "name"
				// filter.
				maps.put("name", mActivity.keyword);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// A 15000 ms timeout with 0 retries gives a single attempt per load.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mActivity.mQueue.add(request);
	}

	/***
	 * 解析客户数据
	 * 
	 * @param result
	 */
	private void parseData(LoadStatus staus, String result) {
		ValtaVanLog.i(tag, result);
		Type arrayType = new TypeToken<ReturnResult<ListBean<ArrayList<CustomerBean>>>>() {
		}.getType();
		Gson gson = new Gson();
		ReturnResult<ListBean<ArrayList<CustomerBean>>> data = gson.fromJson(
				result, arrayType);
		if (data.isSucceed()) {
			if (staus == LoadStatus.LoadRefresh) {
				// A refresh builds a new adapter, so rows from earlier pages are dropped.
				customerAdapter = new CustomerAdapter(mActivity);
				customerAdapter.addList(data.getData().getItems());
				lvResult.setAdapter(customerAdapter);
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				// Appends to the adapter created by an earlier default or refresh load.
				customerAdapter.addList(data.getData().getItems());
				lvResult.onLoadMoreComplete(false);
			} else {
				// On a default load the adapter is attached first and then filled.
				customerAdapter = new CustomerAdapter(mActivity);
				lvResult.setAdapter(customerAdapter);
				customerAdapter.addList(data.getData().getItems());

			}
			// The server's page info decides whether the footer stays visible for loading more.
			lvResult.setFootViewVisible(data.getData().getPageBean());
		} else {
			data.showPromptAndSkip(mActivity);
			if (staus == LoadStatus.LoadRefresh) {
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				// Undoes the increment made in onLoadMore. For example, from page 2 a load-more
				// asks for 3; if it fails, the counter goes back to 2, so the next attempt asks
				// for 3 again.
				currentPage--;
				lvResult.onLoadMoreComplete(false);
			}
		}
		// The empty view is looked up in the activity's layout, not through the llEmpty field.
		lvResult.setEmptyView(mActivity.findViewById(R.id.list_empty));
		mActivity.canceRequestDialog();
	}

	/***
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mActivity, CustomerDetail.class);
		CustomerBean bean = (CustomerBean) parent.getItemAtPosition(position);
		// Only the customer's id is passed under Extras.STRING_KEY; the detail screen receives
		// nothing else.
		intent.putExtra(Extras.STRING_KEY, bean.getId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Starts at 1; onRefresh resets it, and parseData reads it indirectly through the request.
	 */
	private int currentPage = 1;

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadCustomers(LoadStatus.LoadRefresh);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request so getParams asks for the next page.
		currentPage++;
		loadCustomers(LoadStatus.LoadMore);
	}

}
