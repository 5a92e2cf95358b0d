/*
 * Provides a base search screen that shows results in an XListView and past searches in a history
 * list, leaving the search behaviour to subclasses. onCreate calls initData, initView and
 * loadHistory in that order; initView asks generateXListHelper for the list helper. Each text
 * change either resets the helper's adapter and shows history, or hands the keyword to search. The
 * hook methods here do nothing, so a subclass decides what a search and a click do.
 */
package com.valtavan.erp.activity;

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
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.Extras;
import com.valtavan.db.HistoryDao;
import com.valtavan.erp.model.HistoryBean;
import com.valtavan.erp.qenum.QuickOperate;

import java.util.ArrayList;
import java.util.List;

public class SearchXListViewActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	protected EditText etKeyword;
	protected TextView btnClean;

	protected XListView xListView;
	protected PortXListView xListViewHelper;

	protected View historyView;
	protected ListView lvHistory;
	protected FilterOptionAdater historyAdapter;

	/**
	 * Set by initData from the intent; it selects the hint and which history rows are loaded,
	 * saved and cleared.
	 */
	protected QuickOperate operate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_xlist);
		initData();
		initView();
		loadHistory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideInput();
	}

	/**
	 * Subclasses that override this must call super first, or operate stays null and initEditHint
	 * throws on the switch.
	 */
	protected void initData() {
		operate = (QuickOperate) getIntent().getSerializableExtra(
				Extras.ENUM_KEY);
	}

	private void initView() {
		findViewById(R.id.btnSearch).setOnClickListener(this);
		etKeyword = (EditText) findViewById(R.id.etKeyword);
		etKeyword.addTextChangedListener(this);
		btnClean = (TextView) findViewById(R.id.btn_clean);
		btnClean.setOnClickListener(this);

		xListView = (XListView) findViewById(R.id.lvResult);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				performResultItemClick(position);
			}
		});
		// Built after xListView is found so the helper can use it; a subclass must return a helper
		// here, because afterTextChanged calls getmAdapter on it when the box is cleared.
		xListViewHelper = generateXListHelper();

		historyView = findViewById(R.id.ll_history);
		lvHistory = (ListView) findViewById(R.id.lvHistory);
		historyAdapter = new FilterOptionAdater(this, -1);
		lvHistory.setAdapter(historyAdapter);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				performHistoryItemClick(position);
			}
		});

		initEditHint();
	}

	protected void performResultItemClick(int position) {

	}

	protected void performHistoryItemClick(int position) {

	}

	protected PortXListView generateXListHelper() {
		return null;
	}

	protected void search(String keyword) {

	}

	protected void initEditHint() {
		String hintText = "";
		// Only Workmate and Customer set a hint; other values leave it empty.
		switch (operate) {
		case Workmate:
			hintText = "请输入姓名/编号/电话";
			break;
		case Customer:
			hintText = "请输入姓名/手机号码";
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
		MyLogger.getLogger().d(
				getClass().getSimpleName() + " onTextChanged keywords: " + s);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		// Spaces-only input counts as empty: the results are reset and history shown. Otherwise
		// only search is called, so showing the result pane is left to the subclass's helper
		// callbacks.
		if (TextUtils.isEmpty(keyword)) {
			xListViewHelper.getmAdapter().reset();
			showView(false);
		} else {
			search(keyword);
		}
	}

	private void cleanHistory() {
		// Deletes history for the current operate only; showView(false) then hides btnClean since
		// no rows remain.
		HistoryDao.deleteAllByType(getHelper(), operate.name());
		historyAdapter.setmObjects(new ArrayList<HistoryBean>());
		showView(false);
	}

	private void loadHistory() {
		new LoadHistoryTask().execute();
	}

	/**
	 * Queries history off the main thread and applies it on the UI thread in onPostExecute.
	 */
	class LoadHistoryTask extends AsyncTask<Void, Void, List<HistoryBean>> {
		@Override
		protected List<HistoryBean> doInBackground(Void... params) {
			return HistoryDao.queryByType(getHelper(), operate.name());
		}

		@Override
		protected void onPostExecute(List<HistoryBean> result) {
			historyAdapter.setmObjects(result);
			showView(false);
		}
	}

	/**
	 * Only one pane shows at a time; btnClean is refreshed only when history is visible, and is
	 * hidden when history has no rows.
	 */
	protected void showView(boolean showSearch) {
		xListView.setVisibility(showSearch ? View.VISIBLE : View.GONE);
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
			// btnSearch does not search; it calls SystemUtil.goBack.
			SystemUtil.goBack(this);
			break;
		case R.id.btn_clean:
			cleanHistory();
			break;
		}
	}
}
