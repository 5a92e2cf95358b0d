/*
 * Lets the user pick one property type and any number of room patterns for a customer, then hands
 * the choice back to the caller. The caller's current property type and its comma-separated room
 * pattern names arrive as intent extras, and the names are turned into display texts so that
 * matching rows start checked. Picking a property type rebuilds the pattern rows from the static
 * tables as maps that hold a text and a "true"/"false" check flag, and tapping a row flips its
 * flag. The submit button joins the checked texts and their pattern names into comma-separated
 * strings and finishes with RESULT_OK.
 */
package com.valtavan.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.adapter.SelectedAdapter;
import com.valtavan.erp.adatper.YearAdapter;
import com.android.bean.CustomerBean;
import com.valtavan.constant.Extras;
import com.android.qenum.PropertyTypeEnum;
import com.valtavan.erp.qenum.RoomPatternEnum;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物业类型/房型
 */
public class CustomerHouseFormatActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Display names of the property types; a position here is also the row index into formats.
	 */
	static String[] parentFormats = null;
	/**
	 * Room pattern texts per property type, indexed like parentFormats; each text must match a
	 * RoomPatternEnum description because onClick maps every checked text back with getEnumByDesc.
	 */
	static String[][] formats = null;
	static {
		parentFormats = new String[] { "住宅", "商住", "写字楼", "商铺", "厂房" };
		formats = new String[parentFormats.length][];

		formats[0] = new String[] { "单身公寓", "一房", "二房", "三房", "四房", "五室及以上"};
		// The second type reuses the very same array as the first, so both show identical room
		// patterns.
		formats[1] = formats[0];
		formats[2] = new String[]{"写字楼"};
		formats[3] = new String[]{"街铺", "拐角铺", "商场铺", "其它铺"};
		formats[4] = new String[] { "重工业厂房", "轻工业厂房" };
	}

	private CustomerBean bean;
	private String parentFormat;
	private String foramtValue;
	private List<String> parentFormatTextList;
	private SelectedAdapter parentFormatAdapter;
	private ListView lvParentFormats;
	/**
	 * Stays -1 when the incoming property type matches no entry of parentFormats;
	 * setParentFormatItemSelected then does nothing and no pattern rows are built.
	 */
	private int defaultSlectedIndex = -1;
	private ListView lvFormats;
	private List<String> selectedTextList;
	/**
	 * Backing rows of the pattern list: key "year" holds the shown text and key "bl" holds the
	 * check state as a string.
	 */
	private ArrayList<HashMap<String, String>> maps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_house_format);
		((TextView) findViewById(R.id.tvTopTitle)).setText("房型");
		((Button) findViewById(R.id.btnSubmit)).setText("确定");
		((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
		
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		
		init();
	}

	private void init() {
		initView();
		bean = (CustomerBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		parentFormat = getIntent().getStringExtra(Extras.STRING_KEY);
		foramtValue = getIntent().getStringExtra(Extras.STRING_KEY1);
		
		selectedTextList = new ArrayList<String>();
		// Each stored name must be a RoomPatternEnum constant, since valueOf throws
		// IllegalArgumentException for anything else; a value holding two comma-separated names
		// yields two description entries.
		if (!TextUtils.isEmpty(foramtValue)) {// 用户原有房型
			if (foramtValue.contains(",")) {
				String[] texts = foramtValue.split(",");
				for (int i = 0; i < texts.length; i++) {
					selectedTextList.add(RoomPatternEnum.valueOf(texts[i]).getDesc());
				}
			} else {
				selectedTextList.add(RoomPatternEnum.valueOf(foramtValue).getDesc());
			}
		}
		
		parentFormatTextList = new ArrayList<String>();
		for (int i = 0; i < parentFormats.length; i++) {
			parentFormatTextList.add(parentFormats[i]);
			if (parentFormat.equals(parentFormats[i])) {// 使用用户原有物业类型
				defaultSlectedIndex = i;
			}
		}
		
		parentFormatAdapter = new SelectedAdapter(this, parentFormatTextList,
				R.drawable.text_noselected_bg, defaultSlectedIndex);
		lvParentFormats.setAdapter(parentFormatAdapter);
		// Builds the pattern rows for the preselected type right away, so the existing choices
		// show checked when the screen opens.
		setParentFormatItemSelected(defaultSlectedIndex);
	}

	private void initView() {
		lvParentFormats = (ListView) findViewById(R.id.lvParent);
		lvFormats = (ListView) findViewById(R.id.lvResult);

		lvParentFormats.setOnItemClickListener(this);
		lvFormats.setOnItemClickListener(this);
	}

	YearAdapter adapter = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lvParent:// 物业类型
			setParentFormatItemSelected(position);
			break;
		default:// 房型
			// Rows built while no pattern was preselected have no "bl" key, and parseBoolean(null)
			// gives false, so the first tap sets them to "true"; maps is the adapter's own list,
			// so the notify call below redraws the change.
			HashMap<String, String> map =  (HashMap<String, String>) parent
					.getItemAtPosition(position);
			
			boolean bl = Boolean.parseBoolean(map.get("bl"));
			if (bl) {
				maps.get(position).put("bl", "false");
			} else {
				maps.get(position).put("bl", "true");
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private String selectedParentFormat;

	private void setParentFormatItemSelected(int selectedIndex) {
		// A negative index, such as the -1 default, leaves both lists untouched.
		if (selectedIndex >= 0) {
			if (parentFormatAdapter != null) {
				parentFormatAdapter.setSelectedItemIndex(selectedIndex);
			}
			parentFormatAdapter.notifyDataSetChanged();
			selectedParentFormat = parentFormats[selectedIndex];
			
			// Rows are rebuilt on every type change, so checks made under the previously shown
			// type are dropped.
			maps = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < formats[selectedIndex].length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				String text = formats[selectedIndex][i];
				map.put("year", text);
				if (selectedTextList != null && selectedTextList.size() > 0) {
					// Preselected patterns apply only while the shown type equals the incoming
					// one; switching away shows every row unchecked, and switching back re-checks
					// the original patterns, not taps made in between.
					if (!selectedParentFormat.equals(parentFormat)) {// 选择了其它物业类型
						map.put("bl", "false");
					} else if (selectedTextList.contains(text)) {
						map.put("bl", "true");
					} else {
						map.put("bl", "false");
					}
				}
				maps.add(map);
			}
			// A new adapter replaces the old one on each rebuild; onItemClick notifies this field,
			// so it must be the adapter that owns the current maps.
			adapter = new YearAdapter(CustomerHouseFormatActivity.this, maps);
			lvFormats.setAdapter(adapter);
		}
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		String select = null;
		String selectedFormats = "";
		String selectedFormatValues = "";
		
		// Example: with "一房" and "三房" checked, selectedFormats becomes "一房,三房" and
		// selectedFormatValues the two matching enum names joined by a comma, in row order.
		if (maps != null && maps.size() > 0) {
			for (int i = 0;i < maps.size();i++) {
				HashMap<String, String> map = maps.get(i);
				select = map.get("bl");
				if ("true".equals(select)) {
					if ("".equals(selectedFormats)) {
						selectedFormats = map.get("year");
						selectedFormatValues = RoomPatternEnum.getEnumByDesc(map.get("year")).toString();
					} else {
						selectedFormats += "," + map.get("year");
						selectedFormatValues += "," + RoomPatternEnum.getEnumByDesc(map.get("year")).toString();
					}
				}
			}
		}

		intent.putExtra("parentFormat", selectedParentFormat);
		intent.putExtra("parentFormatValue",
				PropertyTypeEnum.getEnumByDesc(selectedParentFormat).toString());
		intent.putExtra("formats", selectedFormats);
		// When the WORKING pattern is the only checked value, an empty value string is returned
		// instead; WORKING checked together with others is kept.
		if (RoomPatternEnum.WORKING.toString().equals(selectedFormatValues)) {
			selectedFormatValues = "";
		}
		intent.putExtra("formatValues", selectedFormatValues);

		// Result extras: parentFormat holds the display name, parentFormatValue the
		// PropertyTypeEnum name, and formats and formatValues the comma-separated lists, which are
		// empty when nothing is checked.
		setResult(RESULT_OK, intent);
		finish();
	}
}
