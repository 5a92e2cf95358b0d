/*
 * Searches gardens by keyword on the server and returns the tapped one to the caller. While the
 * box is empty, up to five past searches are listed and the button reads cancel; typing hides
 * them, caps the keyword at 50 characters and turns the button into search. The button starts one
 * POST request at a time, guarded by runFlag. Both the server reply and Volley errors go through
 * parseData, which clears the flag, fills the result list and closes the loading indicators. A
 * tapped result is saved to search history and sent back under Extras.OBJECT_KEY with RESULT_OK.
 */
package com.valtavan.erp.garden;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.bean.GardenBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.android.db.SearchHistoryDAO;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择小区界面
 */
public class GardenActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	String gardenName;
	String gardenId;
	
	private static final String tag = GardenActivity.class.getName();
	
	/**
	 * Names shown in lvGarden, in the same order as list, so one list position indexes both.
	 */
	String[] nameList;
	/**
	 * 小区列表
	 */
	private ListView lvGarden;
	/**
	 * 小区结果列表
	 */
	private ArrayList<GardenBean> list;
	/**
	 * 输入框--搜索输入
	 */
	private EditText etKeyword;
	/**
	 * 搜索按钮与取消按钮
	 */
	private Button btnSearch;
	
	/**
	 * Trimmed text of the search box, kept current by onTextChanged and sent as the "key"
	 * parameter of the query.
	 */
	private String keyword = "";
	
	/**
	 * True from the moment a request is sent until parseData runs, so further taps while loading
	 * send nothing.
	 */
	private boolean runFlag = false;
	
	SearchHistoryDAO searchHistoryDAO;
	
	String[] historys = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden);
		init();
	}
	
	private void initView(){
		searchHistoryDAO = new SearchHistoryDAO(this);
		// Reads at most five history entries; a null or empty result leaves the history list
		// without an adapter.
		historys = searchHistoryDAO.queryAll(5);
		
		etKeyword = (EditText)findViewById(R.id.etKeyword);
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		etKeyword.addTextChangedListener(this);
		
		lvGarden = (ListView)findViewById(R.id.lvGarden);
		lvGarden.setOnItemClickListener(this);
		
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position,
					long id) {
				// setText fires onTextChanged, which stores the text as keyword before
				// performClick runs, so the click starts a search rather than closing the screen.
				lvHistory.setVisibility(View.GONE);
				etKeyword.setText(adapterView.getItemAtPosition(position).toString());
				etKeyword.setSelection(adapterView.getItemAtPosition(position).toString().length());
				btnSearch.performClick();
			}
		});
		
		if (historys != null && historys.length > 0){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_lv_text, R.id.tvTitle, historys);
			((ListView)findViewById(R.id.lvHistory)).setAdapter(adapter);
		}
	}
	
	private void init() {
		initView();
	}

	@Override
	public void onClick(View v) {
		// An empty keyword turns the button into cancel, which closes the screen with no result.
		if (keyword.length() > 0) {
			if (!runFlag) {
				runFlag = true;
				loadGardens();
				
				hideInput();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		switch (adapterView.getId()) {
		case R.id.lvGarden:// 小区列表点击事件
			ValtaVanLog.i(tag, "------name:" + gardenName + "/position:" + position);
			// Stores the tapped garden's display text in history, passing the same limit of 5 used
			// when reading it back.
			searchHistoryDAO.insertSearchHistory(list.get(position).getDisplay(), 5);
			Intent intent = new Intent();
			intent.putExtra(Extras.OBJECT_KEY, list.get(position));
			
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	ListView lvHistory;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The keyword is trimmed, so text made only of spaces counts as empty and brings the
		// history list back.
		keyword = s.toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			btnSearch.setText("搜索");
			lvHistory.setVisibility(View.GONE);
			
			// Example: pasting 60 characters keeps the first 50; setText calls this method again
			// with 50 characters, which passes the check, and the cursor moves to the end.
			if (keyword.length() > 50) {
				ToastSht("不能超过输入50个字符");
				keyword = keyword.substring(0, 50);
				etKeyword.setText(keyword);
				etKeyword.setSelection(keyword.length());
			}
		} else {
			btnSearch.setText("取消");
			lvHistory.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置小区列表展示
	 */
	private void setLvAdapter(){
		// A null or empty result hides the list; parseData then sets the empty view.
		if (list != null && list.size() > 0) {
			lvGarden.setVisibility(View.VISIBLE);
			
			int size = list.size();
			String name = null;
			nameList = new String[size];
			for (int i = 0; i < size; i++) {
				name = list.get(i).getName();
				nameList[i] = name;
			}
			
			if (nameList != null && nameList.length > 0) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_area, nameList);
				lvGarden.setAdapter(adapter);
			}
		} else {
			lvGarden.setVisibility(View.GONE);
		}
	}
	
	public void loadGardens(){
		showRequestDialog("加载小区...");
		findViewById(R.id.pbLoad).setVisibility(View.VISIBLE);
		
		// Posts to the shared query endpoint; the code "getGardenInfoByKey" picks the server
		// lookup and the LIST query type asks for a list back.
		StringRequest request = new StringRequest(Method.POST, ip+ERPUrls.query_uri, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors become failure strings in the reply format, so parseData shows
						// them through the same prompt path.
						if (TimeoutError.class.isInstance(error)) {
							parseData(Utils.setFailStr("读取数据超时"));
						} else {
							parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
						}
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getGardenInfoByKey");
				requestBean.setQueryType(CommonQueryType.LIST);
				Map<String,Object> maps = new HashMap<String,Object>();
				maps.put("key", keyword);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// 15 second timeout and no retries, so the error listener fires once after 15 seconds
		// without a reply.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 解析服务端返回结果
	 * @param msg
	 */
	private void parseData(String msg){
		ValtaVanLog.i(tag, msg);
		// Cleared before parsing so that a later tap can search again.
		runFlag = false;
		Gson gson = new Gson();
		ReturnResult<ArrayList<GardenBean>> result = gson.fromJson(msg, new TypeToken<ReturnResult<ArrayList<GardenBean>>>() {}.getType());
		// On failure the previous results stay shown and only a prompt appears.
		if (result.isSucceed()) {
			list = result.getData();
			setLvAdapter();
			lvGarden.setEmptyView(findViewById(R.id.list_empty));
		} else {
			result.showPrompt(getApplicationContext());
		}
		// The dialog and progress bar close on success and failure alike.
		canceRequestDialog();
		findViewById(R.id.pbLoad).setVisibility(View.GONE);
	}
}
