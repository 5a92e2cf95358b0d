/*
 * Runs a keyword search screen for sale or rent listings, chosen by the QuickOperate in the
 * starting intent. Each edit of the keyword box sends a garden query, and showView swaps between
 * the result list and a stored search-history list. Picking a garden saves a history row with its
 * id and opens that garden's houses. The compound row, and history entries without an id, save a
 * keyword-only row and open a keyword house list.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.db.HistoryDao;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.model.HistoryBean;
import com.valtavan.erp.model.SearchGardenResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseListFromEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSaleRentActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private EditText etKeyword;
	private TextView btnClean;

	private View compoundView;
	private TextView compoundText;

	private ListView lvResult;
	private FilterOptionAdater searchAdapter;

	private View historyView;
	private ListView lvHistory;
	private FilterOptionAdater historyAdapter;

	/**
	 * Read from the intent; it picks the hint, which history rows are kept, and the HouseState
	 * sent to the next screen.
	 */
	private QuickOperate operate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_garden);
		// initData must run before initView, because initEditHint switches on operate and a null
		// operate would throw NullPointerException there; loadHistory comes last because its task
		// fills historyAdapter, which initView creates.
		initData();
		initView();
		loadHistory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideInput();
	}

	private void initData() {
		operate = (QuickOperate) getIntent().getSerializableExtra(
				Extras.ENUM_KEY);
	}

	private void initView() {
		findViewById(R.id.btnSearch).setOnClickListener(this);
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		etKeyword.addTextChangedListener(this);
		btnClean = (TextView) findViewById(R.id.btn_clean);
		btnClean.setOnClickListener(this);

		compoundView = findViewById(R.id.rl_compound);
		compoundView.setOnClickListener(this);
		compoundText = (TextView) findViewById(R.id.tv_compound);

		lvResult = (ListView) findViewById(R.id.lvResult);
		searchAdapter = new FilterOptionAdater(this, -1);
		lvResult.setAdapter(searchAdapter);
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is used directly as the adapter index; the result's groupId is
				// passed as the keyword, so it becomes the history text and the GardenBean's
				// second value.
				SearchGardenResult garden = (SearchGardenResult) searchAdapter
						.getmObjects().get(position);
				gotoGardenDetail(garden.id, garden.groupId);
			}
		});

		historyView = findViewById(R.id.ll_history);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		historyAdapter = new FilterOptionAdater(this, -1);
		lvHistory.setAdapter(historyAdapter);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HistoryBean bean = (HistoryBean) historyAdapter.getmObjects()
						.get(position);
				// Entries saved by compoundSearch have an empty rid, so they rerun the keyword
				// list; entries saved by gotoGardenDetail carry a garden id and reopen that
				// garden.
				if (TextUtils.isEmpty(bean.rid)) {
					compoundSearch(bean.keyword);
				} else {
					gotoGardenDetail(bean.rid, bean.keyword);
				}
			}
		});

		initEditHint();
	}

	private void initEditHint() {
		String hintText = "";
		switch (operate) {
		case Sale:
			hintText = "请输入楼盘/楼栋/钥匙编号";
			break;
		case Rent:
			hintText = "请输入楼盘/楼栋/钥匙编号";
			break;
		}
		etKeyword.setHint(hintText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		MyLogger.getLogger().i("onTextChanged keywords: " + s);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming makes spaces-only input count as empty: '  ab ' becomes 'ab', fills the
		// compound row label and starts a query, while '   ' hides that row, clears old results
		// and shows history.
		String keyword = s.toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			compoundView.setVisibility(View.GONE);
			searchAdapter.setmObjects(new ArrayList<SearchGardenResult>());
			showView(false);
		} else {
			compoundView.setVisibility(View.VISIBLE);
			compoundText.setText(getString(R.string.compound_search_key_zn,
					keyword));
			search(keyword);
		}
	}

	private void search(String keyword) {
		doSearchHouse(keyword);
	}

	private void gotoGardenDetail(String rid, String keyword) {
		// History is saved and re-queried before leaving, so the list is current on return; any
		// operate other than Sale opens the RENT state.
		HistoryDao.addHistory(getHelper(), new HistoryBean(keyword, operate
				.name(), rid, "", System.currentTimeMillis()));
		historyAdapter.setmObjects(HistoryDao.queryByType(getHelper(), operate
				.name()));
		Intent intent = new Intent(this, QFGardenHouseActivity.class);
		intent.putExtra(Extras.ENUM_KEY, operate == QuickOperate.Sale ? HouseState.SALE
				: HouseState.RENT);
		intent.putExtra(Extras.OBJECT_KEY, new GardenBean(rid, keyword));
		startActivity(intent);
	}

	private void cleanHistory() {
		// Only rows for the current operate are deleted; showView(false) then hides btnClean
		// because the adapter is now empty.
		HistoryDao.deleteAllByType(getHelper(), operate.name());
		historyAdapter.setmObjects(new ArrayList<HistoryBean>());
		showView(false);
	}

	private void compoundSearch(String keyword) {
		// rid is stored empty, which is how the history click handler later tells a keyword entry
		// from a garden entry.
		HistoryDao.addHistory(getHelper(), new HistoryBean(keyword, operate
				.name(), "", "", System.currentTimeMillis()));
		historyAdapter.setmObjects(HistoryDao.queryByType(getHelper(), operate
				.name()));
		Intent intent = new Intent(this, QFHouseListActivity.class);
		intent.putExtra("appKeyWord", keyword);
		intent.putExtra(Extras.ENUM_KEY, operate == QuickOperate.Sale ? HouseState.SALE
				: HouseState.RENT);
		intent.putExtra(Extras.FORM_KEY, HouseListFromEnum.KEYWORD);
		startActivity(intent);
	}

	private void loadHistory() {
		new LoadHistoryTask().execute();
	}

	/**
	 * Reads history off the main thread; onPostExecute then applies it on the UI thread.
	 */
	class LoadHistoryTask extends AsyncTask<Void, Void, List<HistoryBean>> {
		@Override
		protected List<HistoryBean> doInBackground(Void... params) {
			return HistoryDao
					.queryByType(getHelper(), operate.name());
		}

		@Override
		protected void onPostExecute(List<HistoryBean> result) {
			historyAdapter.setmObjects(result);
			showView(false);
		}
	}

	private void doSearchHouse(final String keyword) {
		String url = ip + ERPUrls.query_uri;
		QFBaseVolleryRequset<List<SearchGardenResult>> request = new QFBaseVolleryRequset<List<SearchGardenResult>>(
				this, -1, url) {

			@Override
			public Type getParseType() {
				// The anonymous TypeToken subclass keeps the generic element type at runtime,
				// which Gson needs to build SearchGardenResult items.
				return new TypeToken<PortReturnResult<List<SearchGardenResult>>>() {
				}.getType();
			}

			@Override
			public Map<String, String> genParams() {

				Map<String, String> parms = new HashMap<String, String>();
				// The action and a LIST query type go as plain fields, while the keyword travels
				// as a JSON string under params, e.g. {"key":"ab"}.
				parms.put("code", "getGardenPageListByGroup");
				parms.put("queryType", CommonQueryType.LIST.name());

				Map<String, String> jsonParms = new HashMap<String, String>();
				jsonParms.put("key", keyword);
				parms.put("params", new Gson().toJson(jsonParms));

				return parms;
			}

			@Override
			protected void handleException(Exception ex) {
				searchAdapter.setmObjects(new ArrayList<SearchGardenResult>());
				showView(true);
			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				if (!TextUtils.isEmpty(context.sessionId)) {
					params.put("sessionId", context.sessionId);
				}
			}

			@Override
			protected void onNormalResult(PortReturnResult<List<SearchGardenResult>> data) {
				// A response can arrive after the box was cleared; checking the live text then
				// keeps history visible instead of showing results for an old keyword.
				if (TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
					showView(false);
				} else {
					searchAdapter.setmObjects(data.getData());
					showView(true);
				}
			}
		};
		request.execute();
	}

	protected void showView(boolean showSearch) {
		// Only one pane is visible at a time; btnClean is updated only when history shows, and
		// stays hidden while history has no rows.
		lvResult.setVisibility(showSearch ? View.VISIBLE : View.GONE);
		historyView.setVisibility(showSearch ? View.GONE : View.VISIBLE);
		if (!showSearch) {
			btnClean.setVisibility(historyAdapter.getCount() == 0 ? View.GONE
					: View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			// The btnSearch view does not run a search; it calls SystemUtil.goBack.
			SystemUtil.goBack(this);
			break;
		case R.id.rl_compound:
			compoundSearch(etKeyword.getText().toString().trim());
			break;
		case R.id.btn_clean:
			cleanHistory();
			break;
		}
	}
}
