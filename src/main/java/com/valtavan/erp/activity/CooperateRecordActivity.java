/*
 * Shows the cooperation records of one customer, whose id arrives as the STRING_KEY intent extra.
 * A single POST to the query endpoint asks for the whole list. Both success and failure go through
 * parseData: errors are first turned into failure strings, so one path fills the list or shows the
 * prompt, then closes the progress dialog.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.CooperateRecordAdapter;
import com.valtavan.erp.model.CooperateRecordBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ERPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 合作记录
 * 
 */
public class CooperateRecordActivity extends BaseActivity {
	
	private ListView lvRecord;
	private CooperateRecordAdapter adapter;
	/**
	 * Customer id from the intent; it is sent as "customerId" in the request params.
	 */
	private String id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperate_record);
		MobclickAgent.onEvent(this, "CooperateRecord");

		((TextView) findViewById(R.id.tvTopTitle)).setText("合作记录");
		init();
	}
	
	private void initView() {
		lvRecord = (ListView) findViewById(R.id.lvRecord);
		
	}
	
	private void init() {
		id = getIntent().getStringExtra(Extras.STRING_KEY);
		initView();
		LoadCooperateRecordAsyncTask();
		
	}
	
	/**
	 * 加载合作记录
	 */
	private void LoadCooperateRecordAsyncTask() {
		showRequestDialog("加载合作记录...");
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						CooperateRecordActivity.this.parseData(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are wrapped as failure payloads and parsed like a normal reply,
						// so parseData also handles the failure prompt and closes the dialog.
						if (TimeoutError.class.isInstance(error)) {
							CooperateRecordActivity.this.parseData(Utils.setFailStr("读取数据超时"));
						} else {
							CooperateRecordActivity.this.parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
						}

					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The query uses LIST mode with page size 10 and the current session id; the
				// request map is built by RequestBean.toMap.
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(CooperateRecordActivity.this.sessionId);
				requestBean.setCode("buildCooperationList");
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.LIST);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("customerId", CooperateRecordActivity.this.id);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}

		};

		// Allows 15 seconds with zero retries, so one timeout goes straight to the error listener.
		request.setRetryPolicy(new DefaultRetryPolicy(15000,
				0, 1.0f));
		mQueue.add(request);
	}
	
	/***
	 * 请求返回处理数据
	 * 
	 * @param data
	 */
	private void parseData(String data) {
		MyLogger.getLogger().i(data);
		ReturnResult<ArrayList<CooperateRecordBean>> result = ERPUtil.preParse(this, data,
				new TypeToken<ReturnResult<ArrayList<CooperateRecordBean>>>() {
				}.getType());
		
		// A failed result shows its prompt through showPromptAndSkip, and the adapter is left
		// unset.
		if (result.isSucceed()) {
			adapter = new CooperateRecordAdapter(this, result.getData());
			lvRecord.setAdapter(adapter);
		} else {
			result.showPromptAndSkip(CooperateRecordActivity.this);
		}
		// The empty view is attached in both branches, so the placeholder shows when no adapter is
		// set or the returned list is empty.
		lvRecord.setEmptyView(findViewById(R.id.list_empty));
		canceRequestDialog();
	}
	
	
}
