/*
 * Lets the user search gardens by keyword, tick them against a remaining quota of main gardens,
 * and submit the ticked ids as one comma-joined string. Each edit in etKeyword reaches
 * afterTextChanged, which either clears the list or calls search; search stores the keyword that
 * buildParms later reads, then makes the PortListView helper send its request. The quota starts at
 * 10 minus the count passed in the intent; the row checkbox listener lowers or raises
 * leftMainGardenCount and adds or removes ids in mGardenIdList, and commitMainGarden submits that
 * list. mGardenList holds the latest response, and rows look up their ids in it by position.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortListView;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.model.MainGardenBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMainGarden extends BaseActivity implements View.OnClickListener, TextWatcher {

	private final static int maxMainGardenCount = 10;// 主打盘最大数量

	private TextView mTvSelect;
	private TextView mTvLeft;
	private Button mBtnSubmit;
	/**
	 * Read from the intent extra "mainGardenCount", defaulting to 0.
	 */
	private int mainGardenCount;// 已选主打盘数量(上个界面带过来的参数)
	/**
	 * For example, 3 already chosen leaves 10 - 3 = 7.
	 */
	private int leftMainGardenCount;// 剩余可选主打盘数量
	protected EditText etKeyword;
	protected ListView xListView;
	protected PortListView listViewHelper;
	private String keyword;
	/**
	 * Latest response from the search request; row ids are read from it by position.
	 */
	private List<GardenBean> mGardenList;
	/**
	 * Ids ticked on this screen; the list is kept across searches, so ticks made under earlier
	 * keywords are still submitted.
	 */
	private List<String> mGardenIdList = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_main_garden);
		// initView must run first because initData writes into the text views it finds.
		initView();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideInput();
	}

	protected void initData() {
		mainGardenCount = getIntent().getIntExtra("mainGardenCount", 0);// 已选主打盘数量
		// An incoming count above 10 makes this negative, for example 12 gives -2, and
		// commitMainGarden then refuses to submit.
		leftMainGardenCount = maxMainGardenCount - mainGardenCount;
		mTvSelect.setText("" + mainGardenCount);
		mTvLeft.setText("" + leftMainGardenCount);
	}

	private void initView() {
		TextView tv = (TextView) findViewById(R.id.tvTopTitle);
		tv.setText("选择主打盘");
		mTvSelect = (TextView) findViewById(R.id.tv_select_count);
		mTvLeft = (TextView) findViewById(R.id.tv_left_count);
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setVisibility(View.VISIBLE);
		mBtnSubmit.setText("确定");
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交
				commitMainGarden();
			}
		});
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		etKeyword.addTextChangedListener(this);

		xListView = (ListView) findViewById(R.id.lvResult);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				performResultItemClick(position);

			}
		});
		// Only builds the helper; no request is sent until a keyword is typed.
		listViewHelper = generateXListHelper();
		initEditHint();
	}

	/**
	 * 确定提交主打盘
	 */
	private void commitMainGarden() {
		// Submission needs, in this order, a non-empty search box, a quota that is not negative,
		// and at least one ticked id.
		String keywords = etKeyword.getText().toString().trim();
		if (TextUtils.isEmpty(keywords)) {
			Toast.makeText(SelectMainGarden.this, "请输入搜索条件", Toast.LENGTH_SHORT).show();
			return;
		}
		if (leftMainGardenCount < 0) {
			Toast.makeText(SelectMainGarden.this, "最多只能选择10个楼盘", Toast.LENGTH_SHORT).show();
			return;
		}
		// 有选择主打盘才能提交 
		if (mGardenIdList != null && mGardenIdList.size() > 0) {
			// Posts to save_MainGarden_uri; on success the activity finishes without setting a
			// result, otherwise the server's description is toasted.
			QFBaseVolleryRequset<List<MainGardenBean>> deleteMainGatdenRequest = new QFBaseVolleryRequset<List<MainGardenBean>>(
					SelectMainGarden.this, -1, ip + ERPUrls.save_MainGarden_uri) {

				@Override
				protected void showErrorReason(String reason) {
					Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
				}

				@Override
				public Type getParseType() {
					return new TypeToken<PortReturnResult<List<MainGardenBean>>>() {
					}.getType();
				}

				@Override
				public Map<String, String> genParams() {
					Map<String, String> parms = new HashMap<>();
					parms.put("queryType", CommonQueryType.OBJECT.name());

					// 重组主打盘ID
					StringBuffer gardenIds = new StringBuffer();
					if (mGardenIdList != null && mGardenIdList.size() > 0) {
						for (int i = 0; i < mGardenIdList.size(); i++) {
							if (i == mGardenIdList.size() - 1) {// 最后一个ID,后面不加","
								gardenIds.append(mGardenIdList.get(i));
							} else
								gardenIds.append(mGardenIdList.get(i) + ",");
						}
					}

					Map<String, String> jsonParms = new HashMap<>();
					jsonParms.put("gardenIds", gardenIds.toString());
					parms.put("params", new Gson().toJson(jsonParms));
					return parms;
				}

				@Override
				protected void onAddSession(Map<String, String> params) {
					if (!TextUtils.isEmpty(sessionId)) {
						params.put("sessionId", sessionId);
					}
				}

				@Override
				protected void handleException(Exception ex) {
					super.handleException(ex);
				}

				@Override
				protected void onNormalResult(PortReturnResult<List<MainGardenBean>> data) {
					if (data.isSucceed()) {
						// 提交成功
						SelectMainGarden.this.finish();
					} else {
						ToastHelper.ToastSht(data.getDesc(), getApplicationContext());
					}
				}
			};
			// Sends the request built above.
			deleteMainGatdenRequest.execute();
		} else {
			Toast.makeText(SelectMainGarden.this, "请选择楼盘", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Row taps call this hook, which does nothing here; choosing happens through the row
	 * checkboxes.
	 */
	protected void performResultItemClick(int position) {

	}

	protected PortListView generateXListHelper() {
		return new PortListView<GardenBean>(this, xListView) {

			@Override
			public String genUrl() {
				return ip + ERPUrls.query_uri;
			}

			@Override
			protected boolean isShowEmptyView() {
				return false;
			}

			@Override
			public Map<String, String> genParams() {
				return buildParms();
			}

			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<List<GardenBean>>>() {
				}.getType();
			}

			@Override
			public CustomerListAdapter<GardenBean> genListViewAdapter() {

				return new CustomerListAdapter<GardenBean>(getApplicationContext(), -1) {

					@Override
					public View getView(final int position, View convertView, ViewGroup parent) {
						// A new row is inflated each time, so its checkbox starts unchecked and
						// has no earlier listener.
						View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_main_garden,
								parent, false);
						CheckBox cb_select = (CheckBox) view.findViewById(R.id.cb_select);
						TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

						// 反显已选中的楼盘
						for (String gardenId : mGardenIdList) {
							if (mGardenList.get(position).getId().equals(gardenId)) {
								cb_select.setChecked(true);
							}
						}

						cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									// At zero quota the tick is reverted with the listener
									// detached, so the revert does not run the unchecked branch
									// and raise the count.
									if (leftMainGardenCount <= 0) {// 剩余可选数量为0时提示不能超过10个主打盘
										ToastSht("最多可选择10个主打盘");
										buttonView.setOnCheckedChangeListener(null);
										buttonView.setChecked(false);
										buttonView.setOnCheckedChangeListener(this);
									} else {
										// For example, with 7 left, ticking a row leaves 6 and
										// appends its id.
										leftMainGardenCount -= 1;
										mGardenIdList.add(mGardenList.get(position).getId());
									}

								} else {
									// 剩余数量不超过初始可选数量
									if (leftMainGardenCount < maxMainGardenCount - mainGardenCount) {
										leftMainGardenCount += 1;
									}
									// remove(Object) removes the first matching id, if any.
									mGardenIdList.remove(mGardenList.get(position).getId());
								}
							}
						});
						tv_name.setText(getItem(position).getName());
						return view;
					}
				};

			}

			@Override
			protected void handleException(Exception ex) {
				// On error the rows are cleared but the list stays visible.
				getmAdapter().reset();
				showView(true);
			}

			@Override
			protected void onLoadDataComplete(List<GardenBean> newItems) {
				// mGardenList keeps newItems as received, while the adapter gets them after
				// onFilterData.
				mGardenList = newItems;
				mAdapter.reset();
				if (newItems != null && newItems.size() > 0) {
					mAdapter.addAll(onFilterData(newItems));
				}
				// The list stays hidden if the search box is empty when results arrive, so a late
				// response after clearing the text does not show.
				if (TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
					showView(false);
				} else {
					showView(true);
				}

			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				if (!TextUtils.isEmpty(sessionId)) {
					params.put("sessionId", sessionId);
				}
			}

		};
	}

	/**
	 * The keyword is stored first because buildParms reads this field when the helper builds its
	 * request.
	 */
	protected void search(String keyword) {
		this.keyword = keyword;
		listViewHelper.setListView();
	};

	protected void initEditHint() {
		String hintText = "请输入楼盘名或简拼";
		etKeyword.setHint(hintText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		MyLogger.getLogger().i("onTextChanged keywords: " + s);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		// Empty text clears the rows and hides the list without sending a request.
		if (TextUtils.isEmpty(keyword)) {
			listViewHelper.getmAdapter().reset();
			showView(false);
		} else {
			search(keyword);
		}
	}

	protected void showView(boolean showSearch) {
		xListView.setVisibility(showSearch ? View.VISIBLE : View.GONE);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Asks for getGardenInfoByKey as a LIST query, with the keyword and a fixed "permission" value
	 * in the params JSON.
	 */
	protected Map<String, String> buildParms() {
		Map<String, String> parms = new HashMap<>();
		parms.put("code", "getGardenInfoByKey");
		parms.put("queryType", CommonQueryType.LIST.name());

		Map<String, String> jsonParms = new HashMap<>();
		jsonParms.put("key", keyword);
		jsonParms.put("permission", "permission");
		parms.put("params", new Gson().toJson(jsonParms));
		return parms;
	}

	class ViewHolder {
		TextView tv_name;
		CheckBox cb_select;
	}
}
