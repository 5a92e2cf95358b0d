/*
 * Multi-select picker for facilities. It starts from the selection the caller passes under
 * "chooseShesiValues", loads every facility, and keeps two lists in step. mShesiList holds the
 * helper's items, each carrying a checked flag, and chooseShesiValues holds the selected entries.
 * Tapping a row flips one flag and adds or removes that entry from the selection. The select-all
 * row sets every flag and rebuilds the selection in checkAllDataChange. Submit returns
 * chooseShesiValues with result code 110. On each bind, a row takes its checked state from
 * matching its name against the selection.
 */
package com.valtavan.port;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.model.EnumsResult;
import com.valtavan.port.model.EnumsResult.DescValue;
import com.valtavan.port.helper.ListViewHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有设施
 */
/**
 * 支持多选
 */
public class ChooseShesiActivity extends TopBaseActivity {
	private MyLogger mylogger = MyLogger.getLogger();
	private ListViewHelper<DescValue> listViewHelper2;
	/**
	 * Assigned from listViewHelper2.getItems() at the end of onCreate; row clicks and select-all
	 * index into it by list position.
	 */
	private ArrayList<DescValue> mShesiList;
	public static int code = 110;// 所有设施

	private View llayCkeckAll;
	private CheckBox ckb_all;
	private ListView listView2;
	private Button btnSubmit;

	/**
	 * The current selection: the caller's list, or an empty one, and the list Submit sends back.
	 */
	private ArrayList<DescValue> chooseShesiValues;

	@Override
	public String getTopTitle() {
		return "选择设施";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_choose_shesi);

		// getExtras() is dereferenced directly, so the caller must start this screen with some
		// extras; only the chooseShesiValues entry itself may be absent.
		chooseShesiValues = (ArrayList<DescValue>) getIntent().getExtras()
				.getSerializable("chooseShesiValues");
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
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// The whole selection list goes back under the same key it arrived under, so the
				// caller can pass it in again next time.
				data.putExtra("chooseShesiValues", chooseShesiValues);
				setResult(code, data);
				finish();
			}
		});

		// 全选
		llayCkeckAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggled first, so isChecked() below already reports the new state.
				ckb_all.toggle();// 勾选全选框
				int size = mShesiList.size();
				boolean ischecked = ckb_all.isChecked();// 选中状态
				if (ischecked) {
					for (int i = 0; i < size; i++) {
						mShesiList.get(i).checked = true;
					}
				} else {
					for (int i = 0; i < size; i++) {
						mShesiList.get(i).checked = false;
					}
				}
				// Rebuilds the selection from the flags just set and redraws the list.
				checkAllDataChange();
			}
		});

		listView2 = (ListView) findViewById(R.id.listView2);

		listViewHelper2 = new ListViewHelper<DescValue>(self, mQueue) {

			@Override
			public String getUrl() {
				return portIp + PortUrls.get_shesi_url;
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

				// handledResult is the helper's parsed reply; the cast matches getDefineType. The
				// select-all row is shown only when at least one facility arrived.
				final List<DescValue> data = ((EnumsResult) handledResult)
						.getData();
				// The visibility change is posted with runOnUiThread, so the view is touched on
				// the main thread whichever thread calls finishParse.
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
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				// The listener is attached only when a row is inflated. It finds its item through
				// the row's tag, which is reset to the current position on every bind, so a
				// recycled row toggles the right entry.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_checkbox_choose, parent, false);

					CheckBox ckb = (CheckBox) convertView
							.findViewById(R.id.ckb_item);
					// 整行点击切换选中状态，位置存放在行的 tag 中
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							mylogger.i("选中与取消,位置 :: " + index + ",列表数量 :: "
									+ mShesiList.size());
							DescValue descItem = mShesiList.get(index);
							descItem.checked = !descItem.checked;
							mShesiList.set(index, descItem);

							// The selection changes only when membership really changes; contains
							// and remove depend on DescValue's equals.
							if (descItem.checked) {
								// 选中
								if (!chooseShesiValues.contains(descItem)) {
									chooseShesiValues.add(descItem);
									listViewHelper2.notifyDataSetChanged();
								}
							} else {
								// 取消选中
								if (chooseShesiValues.contains(descItem)) {
									chooseShesiValues.remove(descItem);
									listViewHelper2.notifyDataSetChanged();
								}
							}
						}
					});
				}

				final DescValue labelItem = getItem(position);

				TextView tvLabel = (TextView) convertView
						.findViewById(R.id.txt);
				CheckBox ckb_item = (CheckBox) convertView
						.findViewById(R.id.ckb_item);
				// This is a first value only: the loop below overrides it whenever the selection
				// is not empty.
				ckb_item.setChecked(labelItem.checked);
				tvLabel.setText(labelItem.value);

				int i = position;
				// Matches by name. A mismatch clears the flag, and a match sets it and stops the
				// loop. For example, with selection [A, B], row B is cleared by A and then set by
				// B. With an empty selection the loop never runs, and the flag is kept.
				for (DescValue mine : chooseShesiValues) {

					if (labelItem.name.equals(mine.name)) {
						ckb_item.setChecked(true);
						labelItem.checked = true;
						mShesiList.set(i, labelItem);
						break;
					} else {
						ckb_item.setChecked(false);
						labelItem.checked = false;
						mShesiList.set(i, labelItem);
					}

				}

				// Stores the position read by the click listener above.
				convertView.setTag(Integer.valueOf(position));

				return convertView;
			}
		};
		listViewHelper2.setListView(listView2);

		// Read after setListView, which hands the list to the helper.
		mShesiList = listViewHelper2.getItems();
	}

	/**
	 * 全选或取消后数据改变
	 */
	private void checkAllDataChange() {
		// Cleared and refilled in list order from the flags, so any selected entry not found in
		// mShesiList is dropped; selecting all of 6 facilities yields 6 entries.
		chooseShesiValues.clear();
		for (DescValue item : mShesiList) {
			if (item.checked) {
				chooseShesiValues.add(item);
			}
		}
		listViewHelper2.notifyDataSetChanged();
	}
}
