/*
 * Two-level area picker with its own title bar and back button. The left list loads top-level
 * areas, and once parsing finishes the first area is selected by default. Tapping an area
 * highlights it and loads its child areas from a URL built from its areaId. Tapping "不限", which
 * has no children, returns at once with childArea null. Tapping a child returns the area and the
 * child with result code 103; the back button finishes without setting a result.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.CityAllResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseAreaActivity extends BaseActivity {

	private ListView listView1;
	private ListView listView2;
	private ListViewHelper<CityAllResult.Area> listViewHelper;
	private ListViewHelper<CityAllResult.Area> listViewHelper2;
	/**
	 * Set to the first loaded area in finishParse and to the tapped area afterwards. getItemView
	 * and the second helper's URL both read it.
	 */
	private CityAllResult.Area currentArea;
	private CityAllResult.Area currentChildArea;
	public static int code = 103;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_area);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("选择区域");
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView1 = (ListView) findViewById(R.id.listView1);
		listView2 = (ListView) findViewById(R.id.listView2);
		listViewHelper = new ListViewHelper<CityAllResult.Area>(self, mQueue) {
			@Override
			public String getUrl() {
				return BaseActivity.portIp + PortUrls.get_area_ByParentAreaId;
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {

				Type type = new TypeToken<CityAllResult>() {
				}.getType();
				return type;
			}

			@Override
			public void finishParse() {
				// The first parsed area becomes the default selection. The assignment is posted to
				// the UI thread because getItemView reads currentArea there.
				CityAllResult mobjs = (CityAllResult) handledResult;
				final List<CityAllResult.Area> data = mobjs.getData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						currentArea = data.get(0);
						currentChildArea = null;
					}
				});
			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.common_item_area_choose, parent, false);
					// The listener is attached only once, when the row is inflated. Because rows
					// are recycled, it reads the position from the tag set at the end of
					// getItemView instead of capturing it.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentArea = getItem((int) v.getTag());
							currentChildArea = null;
							notifyDataSetChanged();
							// "不限" ends the selection immediately, so the result has this area and
							// a null childArea.
							if (currentArea.areaName.equals("不限")) {
								finishSel();
							} else {
								listViewHelper2.setListView(listView2);
							}
						}
					});
				}
				CityAllResult.Area areaItem = getItem(position);
				TextView txt = (TextView) convertView.findViewById(R.id.txt);
				txt.setText(areaItem.areaName);

				if (currentArea.areaName.equals(areaItem.areaName)) {
					convertView.setBackgroundResource(R.drawable.common_area_choose_selected);
				} else {
					convertView.setBackgroundResource(R.drawable.common_area_choose_normal);
				}
				convertView.setTag(position);
				return convertView;
			}
		};
		listViewHelper.setListView(listView1);

		listViewHelper2 = new ListViewHelper<CityAllResult.Area>(self, mQueue) {

			@Override
			public String getUrl() {
				// The URL is rebuilt for every load from currentArea.areaId, so it follows the
				// latest tap in the left list.
				return BaseActivity.portIp + PortUrls.getChildAreaByParentAreaId(currentArea.areaId);
			}

			@Override
			public int getMethod() {
				return 1;
			}

			@Override
			public Map<String, String> getParam() {
				return null;
			}

			@Override
			public Type getDefineType() {

				Type type = new TypeToken<CityAllResult>() {
				}.getType();
				return type;
			}

			@Override
			public void finishParse() {
			}

			// "不限" has no child areas, so an empty list is shown instead of loading
			@Override
			protected void geneItems() {
				if (!currentArea.areaName.equals("不限")) {
					super.geneItems();
				} else {
					finishLoadDataInUiThread(new ArrayList<CityAllResult.Area>());
				}

			}

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.common_item_area_choose2, parent, false);
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row's tag holds the item last bound to this recycled row, so the
							// tap returns the item currently shown.
							currentChildArea = (CityAllResult.Area) v.getTag();
							finishSel();
						}
					});
				}
				CityAllResult.Area areaItem = getItem(position);
				TextView txt = (TextView) convertView.findViewById(R.id.txt);
				txt.setText(areaItem.areaName);
				convertView.setTag(areaItem);
				return convertView;
			}
		};
	}

	private void finishSel() {
		Intent intent = new Intent();
		// childArea is null when the area was "不限"; callers must handle that.
		intent.putExtra("area", currentArea);
		intent.putExtra("childArea", currentChildArea);
		setResult(code, intent);
		finish();
	}

}
