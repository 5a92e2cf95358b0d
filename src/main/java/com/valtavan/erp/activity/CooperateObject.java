/*
 * Shows a searchable, paged list of people to cooperate with on a customer and returns the chosen
 * one to the caller. The anonymous PortXListView helper builds each request from buildParms and
 * reports results back to the activity. The AutoLoading box covers the list with a loading, empty
 * or error state. The keyword field is shared by the text watcher, the search button and
 * buildParms. onCreate must run initView before loadData, because loadData uses the helper that
 * initView creates.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.CooperatAdapter;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客源合作对象【就是选择要跟谁合作】
 */
public class CooperateObject extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * List view that the helper fills; it also hosts the AutoLoading overlay.
	 */
	private XListView xListView;

	private Button btnSearch;
	private EditText etKeword;
	
	PortXListView<CooperatAdapter.CooperateObjectBean> xListViewHelper;

	/**
	 * Latest trimmed search text; it stays null until the user types or presses the button, and is
	 * sent as the "pname" filter.
	 */
	private String keyword;
	/**
	 * Created lazily by the first loadData call, so callbacks that use it rely on loadData having
	 * run before any request.
	 */
	private AutoLoading box;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperate_object);
		initView();
		loadData();
	}

	private void initView() {
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		etKeword = (EditText) findViewById(R.id.etKeword);

		// The button doubles as cancel: with an empty keyword its label reads "取消" and a click
		// closes the screen.
		etKeword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 判断输入内容
				keyword = s.toString().trim();
				if (!TextUtils.isEmpty(keyword)) {
					btnSearch.setText("搜索");
				} else {
					btnSearch.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		xListView = (XListView) findViewById(R.id.lvResult);
		
		xListView.setOnItemClickListener(this);
		
		// Helper built with 1 and 10, matching a 10-row page size; it calls genUrl, genParams and
		// getParseType for each page request.
		xListViewHelper = new PortXListView<CooperatAdapter.CooperateObjectBean>(this,
				xListView, 1, 10) {

			@Override
			public String genUrl() {
				return BaseActivity.ip + ERPUrls.query_uri;
			}

			@Override
			public Map<String, String> genParams() {

				return CooperateObject.this.buildParms(getPage(), getPageSize());

			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<ModelWrapper.CooperateObjectList>>() {
				}.getType();
			}

			@Override
			public CustomerListAdapter<CooperatAdapter.CooperateObjectBean> genListViewAdapter() {
				return new CooperatAdapter(CooperateObject.this, -1);
			}

			@Override
			protected boolean isShowEmptyView() {
				return false;
			}

			// The overlay is hidden before the base handling runs, so a failed parse does not
			// leave the loading layout on screen.
			@Override
			protected void handleException(Exception ex) {
				box.hideAll();
				super.handleException(ex);
			}

			@Override
			protected void onNetUnavailable() {
				CooperateObject.this
						.onEmptyData(
								CooperateObject.this
										.getString(R.string.network_error),
								R.drawable.im_no_network, true);
			}

			@Override
			protected void onVolleyError(VolleyError error) {
				// Only a timeout gets its own message; parse errors and all other Volley errors
				// share the server-error text.
				if (error instanceof TimeoutError) {
					CooperateObject.this
							.onEmptyData(
									CooperateObject.this
											.getString(R.string.timout_error),
									R.drawable.im_no_network, true);
				} else if (error instanceof ParseError) {
					CooperateObject.this
							.onEmptyData(
									CooperateObject.this
											.getString(R.string.server_error),
									R.drawable.im_no_network, true);

				} else {
					CooperateObject.this
							.onEmptyData(
									CooperateObject.this
											.getString(R.string.server_error),
									R.drawable.im_no_network, true);
				}
			}

			@Override
			protected void onLoadDataComplete(List<CooperatAdapter.CooperateObjectBean> newItems) {
				// Checks the adapter's whole list rather than newItems, so an empty later page
				// does not replace rows already shown with the no-data view.
				super.onLoadDataComplete(newItems);
				List<CooperatAdapter.CooperateObjectBean> retList = getmAdapter().getmObjects();
				if (retList != null && retList.size() > 0) {
					box.hideAll();
				} else {
					onEmptyData("暂无数据", R.drawable.im_no_data, false);
				}
			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				// The session id is added only when present, so requests without one carry no
				// "sessionId" key.
				if (!TextUtils.isEmpty(sessionId)) {
					params.put("sessionId", sessionId);
				}
			}
		};

	}

	/**
	 * Clears the list, then shows the overlay. When the device is offline, the given reason and
	 * image are ignored; a fixed offline message appears and its button opens the network
	 * settings.
	 */
	private void onEmptyData(String reason, int imgResId, boolean showRetry) {

		xListViewHelper.getmAdapter().reset();

		if (!Utils.isNetworkAvailable(CooperateObject.this.self)) {
			// 网络未开启时，点击按钮跳转到网络设置
			box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
			box.setExceptionButtonText("点击设置");
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.gotoSetupMethod(CooperateObject.this.self);
				}
			});
			box.showExceptionLayout();
			return;
		} else {

			box.setEmptyData(reason, imgResId, showRetry);
			box.showExceptionLayout();

		}

	}

	/**
	 * Paging values go in as top-level strings. The filter goes in as a JSON object, e.g. page 2,
	 * size 10 and keyword "王" give currentPage "2", pageSize "10" and params {"pname":"王"}.
	 */
	protected Map<String, String> buildParms(int page, int pageSize) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("code", "getCooperationPerson");
		parms.put("queryType",
				CommonQueryType.PAGE.name());
		parms.put("currentPage", String.valueOf(page));
		parms.put("pageSize", String.valueOf(pageSize));

		Map<String, Object> jsonParms = new HashMap<String, Object>();
		jsonParms.put("pname", keyword);

		parms.put("params",
				new Gson().toJson(jsonParms));
		return parms;
	}

	/**
	 * Clears the current rows and shows the loading state before requesting, so a new search
	 * starts over instead of appending to the old results.
	 */
	private void loadData() {
		xListViewHelper.getmAdapter().reset();

		if (box == null) {
			box = new AutoLoading(this, xListView);
			box.showLoadingLayout();
			box.setClickListener(this);
		} else {
			box.showLoadingLayout();
		}

		xListViewHelper.setListView();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a row whose position text equals "经纪人" is returned as the result; any other row
		// only shows a toast and the screen stays open.
		Intent intent = new Intent();
		CooperatAdapter.CooperateObjectBean wmBean = (CooperatAdapter.CooperateObjectBean) parent
				.getItemAtPosition(position);
		if ("经纪人".equals(wmBean.getPosition())) {//有且只能是经纪人
			intent.putExtra(Extras.OBJECT_KEY, wmBean);

			setResult(RESULT_OK, intent);
			this.finish();
		} else {
			Toast.makeText(this, wmBean.getPosition() + "不能为合作对象", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Besides the search button, this also receives clicks from the AutoLoading box, since
		// loadData registers this activity as its listener.
		switch (v.getId()) {
		case R.id.llLoadPromt:
			break;

		default:
			// The keyword is read again from the field instead of using the watcher's copy, so
			// both always match at the moment of the click.
			keyword = etKeword.getText().toString().trim();

			if (TextUtils.isEmpty(keyword)) {
				this.finish();
			} else {
				loadData();
			}
			break;
		}
	}

}
