/*
 * Lets the user pick a floor-area range from a fixed list and hands the choice back to the calling
 * screen. Three parallel arrays share one index. The list shows the display labels. A tap at
 * position n packs from[n], to[n] and label[n] into a ProportionInfo, returns it under the
 * "proportion" extra with result code RESULTCODE, and closes the activity.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.pojo.ProportionInfo;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.Arrays;

public class SelectProprotionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listview;
	private SelectListAdapter adapter;

	/**
	 * Lower bound for each row; an empty string means no lower bound, as in rows 0 and 1. All
	 * three arrays must keep the same length and order, since onItemClick indexes each of them by
	 * the tapped position.
	 */
	String[] proportionsFrom = { "", "", "50", "70", "90", "110", "130", "150",
			"200", "300", "500" };
	/**
	 * Upper bound for each row; empty in row 0 (no limit) and in the last row (above 500). For
	 * example, row 2 yields from "50" and to "70" with the label "50-70平米".
	 */
	String[] proportionsTo = { "", "50", "70", "90", "110", "130", "150",
			"200", "300", "500", "" };
	String[] proportionsDiaplay = { "不限", "50平米以下", "50-70平米", "70-90平米",
			"90-110平米", "110-130平米", "130-150平米", "150-200平米", "200-300平米",
			"300-500平米", "500平米以上" };

	public static final int RESULTCODE = 301;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpt_activity_select_list);

		listview = (ListView) ViewUtility.findViewById(this,
				R.id.select_listview);
		adapter = new SelectListAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		adapter.setmItems(Arrays.asList(proportionsDiaplay));
		setTitleName("选择面积");
		setShowBack();
	}

	class SelectListAdapter extends ArrayAdapter<String> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Reuses a recycled row only when it carries a Holder tag; otherwise it inflates a new
			// row and tags it, so the TextView lookup runs once per row view.
			if (convertView != null && convertView.getTag() != null) {
				holder = (Holder) convertView.getTag();
			} else {
				holder = new Holder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.xpt_item_select_list, parent, false);
				holder.textView = (TextView) ViewUtility.findViewById(
						convertView, R.id.item_select_list_textview);
				convertView.setTag(holder);
			}
			holder.textView.setText(getItem(position));
			return convertView;
		}

		class Holder {
			TextView textView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProportionInfo proportionInfo = new ProportionInfo();
		proportionInfo.setProportionFrom(proportionsFrom[position]);
		proportionInfo.setProportionTo(proportionsTo[position]);
		proportionInfo.setProportionDisplayName(proportionsDiaplay[position]);
		Intent data = new Intent();
		data.putExtra("proportion", proportionInfo);
		setResult(RESULTCODE, data);
		this.finish();
	}

}
