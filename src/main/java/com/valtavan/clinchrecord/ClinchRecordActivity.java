/*
 * Shows a paged list of bill reports fetched from the ERP query endpoint, and opens a detail
 * screen for the tapped row. The first load, pull-to-refresh and load-more all go through
 * loadClinchRecords. Its success and error callbacks both hand a JSON string to parseData, which
 * rebuilds or extends the adapter according to the LoadStatus carried along. currentPage is shared
 * state: onRefresh and onActivityResult reset it to 1, onLoadMore raises it before requesting, and
 * parseData rolls it back when a load-more fails.
 */
package com.valtavan.clinchrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.valtavan.erp.adatper.QFClichRecordAdapter;
import com.valtavan.erp.model.ClinchRecordBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 开单战报列表
 *
 */
public class ClinchRecordActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener {
	private static final String tag = ClinchRecordActivity.class.getSimpleName();
	DragListView lvResult;
	QFClichRecordAdapter adapter;
	/**
	 * One-based page index sent to the server; it must be set before loadClinchRecords is called,
	 * since getParams reads it when the body is built.
	 */
	int currentPage = 1;
	/**
	 * Request code for the detail screen; onActivityResult does not check it and reacts to any
	 * RESULT_OK.
	 */
	final int rc_detail = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinch_record);
		MobclickAgent.onEvent(this, "ClinchRecord");
		(((TextView) findViewById(R.id.tvTopTitle))).setText("开单战报");
		((Button) findViewById(R.id.btnSubmit)).setVisibility(View.GONE);

		init();
	}

	private void init() {
		lvResult = (DragListView) findViewById(R.id.lvResult);
		lvResult.setOnRefreshListener(this);
		//设置点击事件
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClinchRecordBean bean = (ClinchRecordBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(ClinchRecordActivity.this, ClinchRecordDetailActivity.class);
				intent.putExtra(Extras.OBJECT_KEY, bean);
				// Started for a result because the detail screen sets RESULT_OK when the user
				// backs out, which makes this list reload.
				startActivityForResult(intent, rc_detail);
			}
		});

		loadClinchRecords(LoadStatus.LoadDefault);
	}

	private void loadClinchRecords(final LoadStatus staus) {
		showRequestDialog("加载开单战报...");

		// Errors are turned into a failure JSON by Utils.setFailStr, so parseData is the one place
		// that ends the refresh or load-more state and closes the dialog.
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseData(staus, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (TimeoutError.class.isInstance(error))
					parseData(staus, Utils.setFailStr("读取数据超时"));
				else
					parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getBillReports");
				// 请求哪一页用page属性，每页条数的参数名叫pagesize
				requestBean.setPage(currentPage);
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.PAGE);

				Map<String, Object> maps = new HashMap<String, Object>();
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};

		// 15-second timeout and zero retries, so a slow server reaches the error listener once and
		// is reported as a read timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	private void parseData(LoadStatus staus, String str) {
		ValtaVanLog.i(tag, str);
		ReturnResult<ListBean<ArrayList<ClinchRecordBean>>> result = new Gson().fromJson(str,
				new TypeToken<ReturnResult<ListBean<ArrayList<ClinchRecordBean>>>>() {
				}.getType());
		// Refresh and default loads replace the adapter and drop the old rows, while load-more
		// appends to the existing adapter, so it relies on an earlier successful load having
		// created one.
		if (result.isSucceed()) {
			if (staus == LoadStatus.LoadRefresh) {
				adapter = new QFClichRecordAdapter(this, R.layout.item_clinch_record);
				adapter.addAll(result.getData().getItems());
				lvResult.setAdapter(adapter);
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				adapter.addAll(result.getData().getItems());
				lvResult.onLoadMoreComplete(false);
			} else {
				adapter = new QFClichRecordAdapter(this, R.layout.item_clinch_record);
				lvResult.setAdapter(adapter);
				adapter.addAll(result.getData().getItems());
			}
			lvResult.setFootViewVisible(result.getData().getPageBean());
		} else {
			if (staus == LoadStatus.LoadRefresh) {
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				// Undoes the increment from onLoadMore: a failed move from page 2 to 3 returns
				// currentPage to 2, so the next pull asks for page 3 again.
				currentPage--;
				lvResult.onLoadMoreComplete(false);
			}
			result.showPromptAndSkip(this);
		}
		// 设置空的view
		lvResult.setEmptyView(findViewById(R.id.list_empty));
		canceRequestDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 需要更新当前数据集的回调，需要我更新当前数据集合
		if (RESULT_OK == resultCode) {
			currentPage = 1;
			loadClinchRecords(LoadStatus.LoadRefresh);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		loadClinchRecords(LoadStatus.LoadRefresh);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		currentPage++;
		loadClinchRecords(LoadStatus.LoadMore);
	}

}
