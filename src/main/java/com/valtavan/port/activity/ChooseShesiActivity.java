/*
 * Lets the user tick any number of facilities from a server-supplied list and returns the ticked
 * set. The caller's earlier picks arrive as "chooseShesiValues" and seed chooseShesiValues. Each
 * row bind compares that list by name to set the row's checked flag. Row taps and the select-all
 * row keep the flags in mShesiList and the contents of chooseShesiValues in step. The submit
 * button returns chooseShesiValues under the same key with result code 110.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.helper.ListViewHelper;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择设施的页面
 */
public class ChooseShesiActivity extends TopBaseActivity {

	private MyLogger mylogger = MyLogger.getLogger();

	private ListView listView2;
	private ListViewHelper<DescValue> listViewHelper2;
	public static int code = 110;
	private Button btnSubmit;// 确定按钮
	private ArrayList<DescValue> chooseShesiValues;// 选中的配套
	private CheckBox ckb_all;
	private View llayCkeckAll;
	/**
	 * Set from listViewHelper2.getItems() at the end of onCreate. The click handlers index into it
	 * by row position.
	 */
	private ArrayList<DescValue> mShesiList;

	@Override
	public String getTopTitle() {
		return "选择设施";
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_shesi);
		Bundle bundle = getIntent().getExtras();
		chooseShesiValues = (ArrayList<DescValue>) bundle
				.getSerializable("chooseShesiValues");
		// When the caller sends no picks, starts from an empty list so the later contains, add and
		// remove calls have a list to work on.
		if (chooseShesiValues == null) {
			chooseShesiValues = new ArrayList<DescValue>();
		} else {
			mylogger.i("发房界面传过来的选中的设施数据:" + chooseShesiValues);
		}
		llayCkeckAll = findViewById(R.id.llayCkeckAll);
		ckb_all = (CheckBox) findViewById(R.id.ckb_all);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setText("确定");
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent chooseIntent = new Intent();
				chooseIntent.putExtra("chooseShesiValues", chooseShesiValues);
				setResult(code, chooseIntent);
				finish();
			}
		});

		llayCkeckAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the surrounding row toggles the checkbox. Every item's flag is then
				// set to the new state, and checkAllDataChange rebuilds the chosen list from those
				// flags.
				ckb_all.toggle();
				int count = mShesiList.size();
				if (ckb_all.isChecked()) {
					for (int i = 0; i < count; i++) {
						mShesiList.get(i).checked = true;
					}
				} else {
					for (int i = 0; i < count; i++) {
						mShesiList.get(i).checked = false;
					}
				}
				checkAllDataChange();
			}
		});

		listView2 = (ListView) findViewById(R.id.listView2);
		listViewHelper2 = new ListViewHelper<DescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return BaseActivity.portIp + PortUrls.get_shesi_url;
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
				return new TypeToken<EnumsResult>() {
				}.getType();
			}

			@Override
			public void finishParse() {
				List<DescValue> data = ((EnumsResult) handledResult).getData();
				// Visibility is changed through runOnUiThread because view updates must run on the
				// UI thread. The select-all row stays hidden when the reply has no items.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (data != null && data.size() > 0) {
							llayCkeckAll.setVisibility(View.VISIBLE);
						} else {
							llayCkeckAll.setVisibility(View.GONE);
						}
					}
				});
			}

			@Override
			public View getItemView(final int position, View convertView,
					ViewGroup parent) {

				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_checkbox_choose, parent, false);
					CheckBox ckb_factor = (CheckBox) convertView
							.findViewById(R.id.ckb_item);
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The tag holds the row's current position, rewritten on each bind,
							// because this listener is attached only once per inflated view.
							int index = (Integer) v.getTag();
							mylogger.i("选中与取消,位置 :: " + index + ",列表数量 :: "
									+ mShesiList.size());
							DescValue item = mShesiList.get(index);
							item.checked = !item.checked;
							mShesiList.set(index, item);

							if (item.checked) {
								if (!chooseShesiValues.contains(item)) {
									chooseShesiValues.add(item);
									listViewHelper2.notifyDataSetChanged();
								}
							} else {
								if (chooseShesiValues.contains(item)) {
									chooseShesiValues.remove(item);
									listViewHelper2.notifyDataSetChanged();
								}
							}
						}

					});
				}
				DescValue labelItem = getItem(position);
				TextView tvLabel = (TextView) convertView
						.findViewById(R.id.txt);
				CheckBox ckb_item = (CheckBox) convertView
						.findViewById(R.id.ckb_item);
				ckb_item.setChecked(labelItem.checked);
				tvLabel.setText(labelItem.value);
				int index = position;
				// The row ends up checked exactly when some chosen value has the same name: a
				// mismatch unchecks and continues, and a match checks and stops. Example: with
				// chosen [A, B] and row B, A unchecks the row, then B checks it again and breaks.
				// With no chosen values the loop does not run, and the item keeps its own flag.
				for (DescValue val : chooseShesiValues) {
					if (labelItem.name.equals(val.name)) {
						ckb_item.setChecked(true);
						labelItem.checked = true;
						mShesiList.set(index, labelItem);
						break;
					} else {
						ckb_item.setChecked(false);
						labelItem.checked = false;
						mShesiList.set(index, labelItem);
					}
				}
				convertView.setTag(position);

				return convertView;
			}
		};
		listViewHelper2.setListView(listView2);
		mShesiList = listViewHelper2.getItems();
	}

	/**
	 * 全选或者全不选的方法
	 */
	private void checkAllDataChange() {
		// Replaces the chosen list with exactly the items whose flag is set. After select-all it
		// holds every item, and after clearing it is empty.
		chooseShesiValues.clear();
		for (DescValue item : mShesiList) {
			if (item.checked) {
				chooseShesiValues.add(item);
			}
		}
		listViewHelper2.notifyDataSetChanged();
	}
}
