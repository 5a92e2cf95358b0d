/*
 * Shows a paged list of keys fetched from the server and lets the user pick one unused key with
 * radio buttons, then posts that key's store id and key number together with the house id from the
 * intent. onCreate reads the intent extras, wires the submit button to onMaintain, builds a
 * PortXListView helper whose callbacks supply the URL, paging parameters and parse type and report
 * results through the AutoLoading box, then calls loadData. The helper's adapter is kept in the
 * adapter field, and datas is refreshed from it after each load, so the selected index in
 * onMaintain is a position in datas.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.KeyNumberBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectKey extends BaseActivity {

	/**
	 * Refreshed from the helper adapter after every completed load; onMaintain indexes it with the
	 * adapter's selected position.
	 */
	List<KeyNumberBean> datas;// 数据

	/**
	 * Assigned when the helper asks for its adapter, so onMaintain can read the current selection.
	 */
	SingAdapter adapter;

	/**
	 * Loading, empty and error overlay on the list; created on the first loadData call and reused
	 * afterwards.
	 */
	private AutoLoading box;
	/*****
	 * 自动刷新控件
	 ****/

	private XListView xListView;

	PortXListView<KeyNumberBean> xListViewHelper;

	/**
	 * Sent as houseId in the submit request.
	 */
	String houseId;
	/**
	 * Used only to choose the analytics event sent after a successful submit.
	 */
	String houseState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_key);
		houseId = getIntent().getStringExtra(Extras.STRING_KEY);
		houseState = getIntent().getStringExtra(Extras.HOUSE_STATE);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("添加钥匙");
		((Button) findViewById(R.id.btnSubmit)).setText("提交");
		findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onMaintain();

			}
		});

		xListView = (XListView) findViewById(R.id.lvResult);
		int pageSize = 25;
		// Starts at page 1 with 25 rows per page; genParams asks the helper for its current page
		// and size each time.
		xListViewHelper = new PortXListView<KeyNumberBean>(this, xListView, 1, pageSize) {

			@Override
			public String genUrl() {
				return ip + ERPUrls.keys_uri;
			}

			@Override
			public Map<String, String> genParams() {
				return buildParms(getPage(), getPageSize());
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<List<KeyNumberBean>>>() {
				}.getType();
			}

			@Override
			public CustomerListAdapter<KeyNumberBean> genListViewAdapter() {
				// Index -1 means no key is selected yet.
				adapter = new SingAdapter(SelectKey.this, -1);
				return adapter;
			}

			@Override
			protected boolean isShowEmptyView() {
				// Returning false leaves empty and error states to the box, driven from
				// onLoadDataComplete and onEmptyData.
				return false;
			}

			@Override
			protected void handleException(Exception ex) {
				// Hides the overlay first so the loading indicator does not stay over the list
				// after a failure.
				box.hideAll();
				super.handleException(ex);
			}

			@Override
			protected void onNetUnavailable() {// 网络不可用
				// The true flag shows the retry button; clicking the box runs loadData again.
				onEmptyData(getString(R.string.network_error), R.drawable.im_no_network, true);
			}

			@Override
			protected void onVolleyError(VolleyError error) {
				// Only a timeout gets its own message; parse errors and all other errors show the
				// same server error text.
				if (error instanceof TimeoutError) {// 网络不好，请求超时
					onEmptyData(getString(R.string.timout_error), R.drawable.im_no_network, true);
				} else if (error instanceof ParseError) {// 解析数据失败
					onEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
				} else {// 服务器异常
					onEmptyData(getString(R.string.server_error), R.drawable.im_no_network, true);
				}
			}

			@Override
			protected void onLoadDataComplete(List<KeyNumberBean> newItems) {

				super.onLoadDataComplete(newItems);
				// Reads the adapter's whole contents, not just newItems, so a later page that
				// returns nothing still counts as having data.
				datas = getmAdapter().getmObjects();
				if ((datas != null) && (datas.size() > 0)) {// 刷新成功
					box.hideAll();
				} else {// 无数据
					onEmptyData("暂无数据", R.drawable.im_no_customer, false);
				}
			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				if (!TextUtils.isEmpty(sessionId)) {
					params.put("sessionId", sessionId);
				}
			}
		};

		loadData();
	}

	/**
	 * Clears loaded rows so the error or empty layout is not shown over stale items.
	 */
	private void onEmptyData(String reason, int imgRid, boolean showBtn) {
		xListViewHelper.getmAdapter().reset();
		box.setEmptyData(reason, imgRid, showBtn);
		box.showExceptionLayout();
	}

	private void loadData() {
		// Reset before every load so a retry starts from an empty list.
		xListViewHelper.getmAdapter().reset();
		if (box == null) {
			box = new AutoLoading(this, xListView);
			box.showLoadingLayout();
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadData();
				}
			});
		} else {
			box.showLoadingLayout();
		}
		// Starts the helper's request using the URL and parameters supplied above.
		xListViewHelper.setListView();
	}

	/**
	 * The params entry is a JSON object built from an empty map, so it is always "{}"; paging
	 * travels in currentPage and pageSize.
	 */
	protected Map<String, String> buildParms(int page, int pageSize) {
		Map<String, String> parms = new HashMap<>();
		parms.put("queryType", CommonQueryType.PAGE.name());
		parms.put("currentPage", String.valueOf(page));
		parms.put("pageSize", String.valueOf(pageSize));
		Map<String, Object> jsonParms = new HashMap<>();
		parms.put("params", new Gson().toJson(jsonParms));
		return parms;
	}

	public void onMaintain() {
		// The index is -1 before any choice and again after the checked row is unchecked.
		if (adapter.getSelectedIndex() < 0) {
			ToastSht("请选择钥匙");
		} else {
			ToastSht("正在提交...");
			// POSTs the chosen key; the response string is parsed into a ReturnResult by
			// ERPUtil.preParse.
			StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.maintain_key_uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							MyLogger.getLogger().i(response);
							ReturnResult<String> result = ERPUtil.preParse(SelectKey.this, response,
									new TypeToken<ReturnResult<String>>() {
							}.getType());
							// On success it logs the analytics event, returns RESULT_OK to the
							// caller and closes; otherwise the result object shows its own prompt.
							if (result.isSucceed()) {
								MyLogger.getLogger().i(response);
								
								UmengAnalysisUtil.onEvent(SelectKey.this, UmengAnalysisUtil.getAddKey(houseState));
										

								ToastSht("操作成功...");
								setResult(RESULT_OK);
								finish();
							} else {
								result.showPromptAndSkip(SelectKey.this);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (error instanceof TimeoutError) {// 网络不好，请求超时
								ToastSht(getString(R.string.timout_error));
							} else {// 服务器异常
								ToastSht(getString(R.string.server_error));
							}
						}
					}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {

					// Runs when Volley builds the request body, so it uses whatever row is
					// selected at that moment.
					KeyNumberBean currentBean = datas.get(adapter.getSelectedIndex());

					RequestBean requestBean = new RequestBean();
					requestBean.setSessionId(sessionId);
					requestBean.setQueryType(CommonQueryType.OBJECT);
					Map<String, Object> maps = new HashMap<>();
					maps.put("storeId", currentBean.getStoreId());// 门店ID
					maps.put("houseId", houseId);// 房源ID
					maps.put("keyNumber", currentBean.getKeyNumber());// 钥匙编号
					requestBean.setParams(maps);

					// The body carries the session id, the OBJECT query type and a params map of
					// storeId, houseId and keyNumber.
					return requestBean.toMap();
				}
			};
			mQueue.add(request);
		}
	}

	/**
	 * Single-choice adapter: one selectedIndex is shared by all rows, and a redraw makes only that
	 * row appear checked.
	 */
	public class SingAdapter extends CustomerListAdapter<KeyNumberBean> {

		private Context mContext = null;

		private LayoutInflater mInflater = null;

		int selectedIndex = -1;
		private int colorUsed;
		private int colorUnUsed;

		public SingAdapter(Context context, int index) {
			super(context, -1);
			this.mContext = context;
			selectedIndex = index;
			this.mInflater = LayoutInflater.from(mContext);
			// Grey marks keys already in use, black marks free ones.
			colorUsed = mContext.getResources().getColor(R.color.huise);
			colorUnUsed = mContext.getResources().getColor(R.color.black);
		}

		public void setSelectedIndex(int index) {
			selectedIndex = index;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call, so each row starts with no previous listener
			// attached.
			View view = mInflater.inflate(R.layout.item_lv_keys, null);

			RadioButton rbSelect = (RadioButton) view.findViewById(R.id.rdKeyNumber);
			KeyNumberBean bean = getItem(position);
			// Keys in use are disabled so they cannot be picked, and they show the room address
			// after the key number.
			if (bean.isUse()) {
				rbSelect.setTextColor(colorUsed);
				rbSelect.setEnabled(false);
				rbSelect.setText(bean.getKeyNumber() + " " + bean.getRoomAddress());
			} else {
				rbSelect.setText(bean.getKeyNumber());
				rbSelect.setTextColor(colorUnUsed);
			}

			// The checked state is set before the listener is attached, so restoring it does not
			// fire onCheckedChanged.
			if (selectedIndex == position) {
				rbSelect.setChecked(true);
			} else {
				rbSelect.setChecked(false);
			}
			rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Example: with row 2 checked, tapping row 5 sets selectedIndex to 5 and the
					// redraw unchecks row 2, which keeps the choice to a single row.
					if (isChecked) {
						selectedIndex = position;
					} else {
						selectedIndex = -1;
					}
					notifyDataSetChanged();

				}
			});
			return view;
		}
	}
}
