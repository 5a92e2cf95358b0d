/*
 * Lets the user pick a term in years for CalcActivity. init builds 30 rows labelled with the years
 * and the matching count of monthly periods, and flags the row whose text equals the string passed
 * under CalcActivity.EXTRA_YEAR. A tap returns that row's label in the same extra with RESULT_OK,
 * and back returns RESULT_CANCELED.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.adatper.YearAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: YearActivity.java
 * @Description: 年选择
 */
public class YearActivity extends BaseActivity implements OnItemClickListener {
	private ListView lvYear;
	private ArrayList<HashMap<String, String>> maps;
	/**
	 * The caller's current choice is compared whole against each row's label.
	 */
	String get_year = "";// 计算器上的年数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_year);
		((TextView) findViewById(R.id.tvTopTitle)).setText("按揭年数");
		init();
	}

	private void initView() {
		lvYear = (ListView) findViewById(R.id.lvYear);
		lvYear.setOnItemClickListener(this);
	}

	private void init() {
		initView();
		get_year = getIntent().getStringExtra(CalcActivity.EXTRA_YEAR);
		maps = new ArrayList<HashMap<String, String>>();
		// For example, i = 2 gives "2年（24期）". "bl" is "true" only on an exact text match, so a
		// differently formatted input flags no row.
		for (int i = 1; i <= 30; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			String year = i + "年（" + (i * 12) + "期）";
			map.put("year", year);
			if (get_year.equals(year)) {
				map.put("bl", "true");
			} else {
				map.put("bl", "false");
			}
			maps.add(map);
		}
		YearAdapter adapter = new YearAdapter(this, maps);
		lvYear.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Returns the label rather than a number, so the caller gets back the same text format it
		// sends.
		intent.putExtra(CalcActivity.EXTRA_YEAR, maps.get(position).get("year"));
		this.setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives RESULT_CANCELED.
		this.setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}
}
