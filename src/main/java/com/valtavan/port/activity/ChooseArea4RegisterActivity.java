/*
 * Two-level area picker used during registration. The left list loads the areas of the city given
 * in the intent extra "city"; tapping an area highlights it, clears any module choice and loads
 * that area's modules into the right list. Tapping a module returns both the area and the module
 * with result code 603 and closes the screen. Each ListViewHelper subclass supplies its URL,
 * method, parameters, Gson result type and row views. The second helper's parameters read
 * currentArea at request time, so currentArea must be set before listView2 is bound.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.AreaResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChooseArea4RegisterActivity extends TopBaseActivity {

	private ListView listView1;
	private ListView listView2;
	private ListViewHelper<AreaResult.Area> listViewHelper;
	private ListViewHelper<AreaResult.Area> listViewHelper2;
	/**
	 * Starts as an empty Area rather than null, so getItemView can read currentArea.name before
	 * the user taps anything.
	 */
	private AreaResult.Area currentArea = new AreaResult.Area();
	private AreaResult.Area currentChildArea;
	/**
	 * Result code passed to setResult. It is public so the caller can compare against it in
	 * onActivityResult.
	 */
	public static int code = 603;
	private String city;

	@Override
	public String getTopTitle() {
		return "选择区域";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_area2);
		city = getIntent().getStringExtra("city");
		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listViewHelper = new ListViewHelper<AreaResult.Area>(self, mQueue) {

			@Override
			public String getUrl() {
				return BaseActivity.portIp + PortUrls.query_areas_url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("city", city);
				return params;
			}

			@Override
			public Type getDefineType() {
				Type type = new TypeToken<AreaResult>() {
				}.getType();
				return type;
			}

			@Override
			public void finishParse() {
			}

			@Override
			public View getItemView(final int position, View convertView, ViewGroup parent) {

				ViewHolder holder;

				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tvItemName);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final AreaResult.Area item = getItem(position);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The area is recorded and the module choice reset, and the list is
						// redrawn so the highlight moves. listView2 is then bound again, so the
						// module request is built from the new currentArea.id.
						currentArea = item;
						currentChildArea = null;
						notifyDataSetChanged();
						listViewHelper2.setListView(listView2);
					}
				});
				// Rows are matched by name, so two areas with the same name would both be
				// highlighted.
				if (item.name.equals(currentArea.name)) {
					convertView.setBackgroundResource(R.drawable.common_area_choose_selected);
				} else {
					convertView.setBackgroundResource(R.drawable.common_area_choose_normal);
				}

				holder.tv_title.setText(item.name);
				return convertView;
			}
		};
		// Only the left list is bound at startup; the right list is bound only after an area is
		// tapped.
		listViewHelper.setListView(listView1);

		listViewHelper2 = new ListViewHelper<AreaResult.Area>(self, mQueue) {

			@Override
			public String getUrl() {
				return BaseActivity.portIp + PortUrls.query_modules_url;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				Map<String, String> params = new HashMap<String, String>();
				// Read each time the request is built, which is why listView2 is bound only after
				// currentArea changes.
				params.put("areaId", currentArea.id);
				return params;
			}

			@Override
			public Type getDefineType() {
				Type type = new TypeToken<AreaResult>() {
				}.getType();
				return type;
			}

			@Override
			public void finishParse() {
			}

			@Override
			public View getItemView(final int position, View convertView, ViewGroup parent) {

				ViewHolder holder;

				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(self).inflate(R.layout.common_item_choose, parent, false);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tvItemName);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final AreaResult.Area item = getItem(position);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// currentArea already holds the area tapped in the left list, so the
						// result carries both levels.
						currentChildArea = item;
						finish4Result();
					}
				});
				holder.tv_title.setText(item.name);
				return convertView;
			}
		};
	}

	/**
	 * Caches the row's title view so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_title;

	}

	private void finish4Result() {
		Intent intent = new Intent();
		intent.putExtra("area", currentArea);
		intent.putExtra("childArea", currentChildArea);
		// The result code is 603, not RESULT_OK, so the caller has to check for that value.
		setResult(code, intent);
		finish();
	}
}
