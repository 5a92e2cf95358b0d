/*
 * Shows a paged, pull-to-refresh list of workmates whose name matches the host QuickSearch
 * activity's keyword, fetched with a Volley POST. The first page loads as soon as the view is
 * built, a pull resets to page 1, and scrolling to the end asks for the next page. Each of these
 * goes through loadWorkmates, which sends currentPage. Both replies and network errors end in
 * parseData: on success it either swaps in a fresh adapter or appends to the current one, and on
 * failure it undoes the page step. The host activity supplies the session id, keyword, request
 * queue, image loader and picture flag.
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

import com.android.adapter.WorkMateAdapter;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.android.bean.WorkmateBean;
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.workmate.WorkmateDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QsWorkMate extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		DragListView.OnRefreshLoadingMoreListener {
	/**
	 * Log tag under which parseData logs every raw response.
	 */
	private static final String tag = QsWorkMate.class.getSimpleName();
	private QuickSearch mActivity;
	private DragListView lvResult;
	LinearLayout llEmpty;
	private WorkMateAdapter adapter;
	/**
	 * One-based page number. getParams reads it when the request is built, so it must be set
	 * before loadWorkmates is called. A failed load-more lowers it again: if page 3 fails it
	 * returns to 2, so the next scroll asks for 3 again.
	 */
	private int currentPage = 1;
	/**
	 * Built in onCreateView and handed to every new WorkMateAdapter. It shows the workmate
	 * drawable while loading, for empty URIs and on failure, and rounds corners with radius 5.
	 */
	DisplayImageOptions options;// 显示相关的配置
	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	   Bundle savedInstanceState) {
		// The host must be a QuickSearch, or this cast throws ClassCastException.
		mActivity = (QuickSearch) getActivity();

		View view = initView(inflater);
		// Built after initView has already queued the first request. Volley delivers replies later
		// on the main thread, so options is set before parseData creates an adapter.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.workmate)
				.showImageForEmptyUri(R.drawable.workmate)
				.showImageOnFail(R.drawable.workmate).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		return view;
	}

	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_qs_workmate, null);
		lvResult = (DragListView) view.findViewById(R.id.lvResult);
		lvResult.setOnItemClickListener(this);
		lvResult.setOnRefreshListener(this);
		llEmpty = (LinearLayout) view.findViewById(R.id.list_empty);
		// The first load uses LoadDefault, which builds the adapter without finishing any refresh
		// or load-more footer.
		loadWorkmates(LoadStatus.LoadDefault);
		return view;
	}

	private void loadWorkmates(LoadStatus staus) {
		// parseData dismisses this dialog on both the success and the failure path.
		mActivity.showRequestDialog("加载中...");
		StringRequest request = new StringRequest(Method.POST, QuickSearch.ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				parseData(staus, response);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are turned into a failure payload, so parseData handles them like a
				// failed server reply. A timeout gets its own message.
				if (TimeoutError.class.isInstance(error)) {
					parseData(staus, Utils.setFailStr("读取数据超时"));
				} else {
					parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
				}

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean queryBean = new RequestBean();
				queryBean.setSessionId(mActivity.sessionId);
				queryBean.setCode("addressBookList");
				queryBean.setPage(currentPage);
				queryBean.setPagesize(10);
				queryBean.setQueryType(CommonQueryType.PAGE);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("name", mActivity.keyword);
				queryBean.setParams(maps);
				return queryBean.toMap();
			};
		};
		// 15-second timeout, zero retries and a backoff of 1.0, so a failed request reaches the
		// error listener once and is not resent.
		request.setRetryPolicy(new DefaultRetryPolicy(
				15000, 0, 1.0f));
		mActivity.mQueue.add(request);

	}

	/**
	 * Parses the reply as a ReturnResult holding a ListBean of WorkmateBean. It then branches on
	 * how the load was started.
	 */
	private void parseData(LoadStatus staus, String ret) {
		ValtaVanLog.i(tag, ret);
		Gson gson = new Gson();
		Type type = new TypeToken<ReturnResult<ListBean<ArrayList<WorkmateBean>>>>() {
		}.getType();
		ReturnResult<ListBean<ArrayList<WorkmateBean>>> result = gson.fromJson(
				ret, type);
		if (result.isSucceed()) {
			if (staus == LoadStatus.LoadRefresh) {
				// A refresh throws away the old rows by building a new adapter, then closes the
				// pull header.
				adapter = new WorkMateAdapter(mActivity, mActivity.showPicture,mActivity.imageLoader,options);
				adapter.addList(result.getData().getItems());
				lvResult.setAdapter(adapter);
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				// Load-more appends to the adapter from an earlier load. It relies on an earlier
				// successful default or refresh load having created that adapter.
				adapter.addList(result.getData().getItems());
				lvResult.onLoadMoreComplete(false);
			} else {
				adapter = new WorkMateAdapter(mActivity, mActivity.showPicture,mActivity.imageLoader,options);
				lvResult.setAdapter(adapter);
				adapter.addList(result.getData().getItems());

			}
			// The page bean from the reply decides whether the load-more footer stays visible.
			lvResult.setFootViewVisible(result.getData().getPageBean());
		} else {
			if (staus == LoadStatus.LoadRefresh) {
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				// Undoes the increment made in onLoadMore, since that page never arrived.
				currentPage = currentPage - 1;
				lvResult.onLoadMoreComplete(false);
			}
			result.showPromptAndSkip(mActivity);
		}
		// Set after every reply, so the empty layout appears whenever the list has no rows.
		lvResult.setEmptyView(llEmpty);
		mActivity.canceRequestDialog();

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent(mActivity, WorkmateDetailActivity.class);
		WorkmateBean workBean = (WorkmateBean) parent
				.getItemAtPosition(position);
		mIntent.putExtra(Extras.BOOLEAN_KEY, false);
		// The detail screen receives the tapped workmate's id under STRING_KEY, with false under
		// BOOLEAN_KEY.
		mIntent.putExtra(Extras.STRING_KEY, workBean.getId());
		startActivity(mIntent);

	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadWorkmates(LoadStatus.LoadRefresh);

	}

	@Override
	public void onLoadMore() {
		// Advanced before the request, because getParams reads it. parseData rolls it back if the
		// load fails.
		currentPage = currentPage + 1;
		loadWorkmates(LoadStatus.LoadMore);

	}

}
