/*
 * Lets the user pick a house layout on the left and one or more of its room types on the right,
 * then returns the result to the caller. A loader with id 120 fetches the layouts. When it
 * finishes, the left list is filled and the first layout becomes mHouseLayoutInfo, whose rooms
 * fill the right list. Tapping a left row switches the right list to that layout's rooms and
 * clears any checks. The confirm action narrows mHouseLayoutInfo's rooms to the checked ones and
 * returns the layout under the "houselayout" extra with RESULTCODE.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.loader.HouseLayoutLoader;
import com.valtavan.xinpantong.pojo.HouseLayoutInfo;
import com.valtavan.xinpantong.result.HouseLayoutResult;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeHouseActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<HouseLayoutResult>, AdapterView.OnItemClickListener {
	public static final int LEFT_FLAG = 0;
	public static final int RIGHT_FLAG = 1;
	/**
	 * Layout whose rooms the right list shows; null until the loader delivers data, and replaced
	 * on each tap of a left row.
	 */
	private HouseLayoutInfo mHouseLayoutInfo;
	/**
	 * Both lists use the same adapter class; the flag passed to each decides which row layout it
	 * inflates.
	 */
	private SelectAreaAdaspter selectAreaAdaspter_Left;
	private SelectAreaAdaspter selectAreaAdaspter_Right;
	private ListView leftlistView;
	private ListView rightlistView;

	public static final int RESULTCODE = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpt_activity_select_area);
		setTitleName("选择房型");
		setRightText("确定");
		setShowBack();
		initView();
		getSupportLoaderManager().initLoader(120, null, this);
	}

	private void initView() {
		leftlistView = (ListView) ViewUtility.findViewById(this,
				R.id.leftlistView);
		selectAreaAdaspter_Left = new SelectAreaAdaspter(LEFT_FLAG);
		leftlistView.setAdapter(selectAreaAdaspter_Left);
		leftlistView.setTextFilterEnabled(true);
		leftlistView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Marks row 0 as checked so the first layout, which onLoadFinished selects, shows as
		// chosen on the left.
		leftlistView.setItemChecked(0, true);
		leftlistView.setOnItemClickListener(this);

		rightlistView = (ListView) ViewUtility.findViewById(this,
				R.id.rightlistView);
		// Multiple choice lets several rooms of one layout be checked at once; the confirm
		// handlers read these checks.
		rightlistView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		selectAreaAdaspter_Right = new SelectAreaAdaspter(RIGHT_FLAG);
		// Keeps row children from taking focus, so taps reach the list and toggle the check state.
		rightlistView.setItemsCanFocus(false);
		rightlistView.setAdapter(selectAreaAdaspter_Right);
		rightlistView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same id 120 that onCreate passed to initLoader.
		getSupportLoaderManager().destroyLoader(120);
	}

	class SelectAreaAdaspter extends ArrayAdapter<HouseLayoutInfo> {

		private int flag;

		public SelectAreaAdaspter(int flag) {
			this.flag = flag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView != null && convertView.getTag() != null) {
				holder = (Holder) convertView.getTag();
			} else {
				holder = new Holder();
				// Each adapter serves one ListView, so recycled rows already have the matching
				// layout; both layouts must contain the item_select_house_layout_textview id.
				if (flag == LEFT_FLAG) {
					convertView = LayoutInflater
							.from(getApplicationContext())
							.inflate(
									R.layout.xpt_item_select_house_layout,
									parent, false);
				} else {
					convertView = LayoutInflater
							.from(getApplicationContext())
							.inflate(
									R.layout.xpt_item_select_house_layout_child_1,
									parent, false);
				}
				holder.textView = (TextView) ViewUtility.findViewById(
						convertView, R.id.item_select_house_layout_textview);
				convertView.setTag(holder);
			}
			HouseLayoutInfo houseLayoutInfo = (HouseLayoutInfo) getItem(position);
			holder.textView.setText(houseLayoutInfo.getDesc());
			return convertView;
		}

		class Holder {
			TextView textView;
		}

	}

	@Override
	public Loader<HouseLayoutResult> onCreateLoader(int id, Bundle args) {
		String url = UrlConstant.BASE + "customer/layouts";
		return new HouseLayoutLoader(getApplicationContext(), url);
	}

	@Override
	public void onLoadFinished(Loader<HouseLayoutResult> loader,
			HouseLayoutResult result) {
		// A null or unsuccessful result leaves both lists as they were.
		if (result != null && result.isSuccess()) {
			List<HouseLayoutInfo> houseLayouts = result.getData();
			if (!ArrayUtils.isEmpty(houseLayouts)) {
				selectAreaAdaspter_Left.setmItems(houseLayouts);
				// Starts with the first layout selected, matching the check set on row 0 in
				// initView.
				mHouseLayoutInfo = selectAreaAdaspter_Left.getItem(0);
				List<HouseLayoutInfo> houseLayouts_rooms = mHouseLayoutInfo
						.getRooms();
				// 如果有子类
				if (!ArrayUtils.isEmpty(houseLayouts_rooms)) {
					selectAreaAdaspter_Right.setmItems(houseLayouts_rooms);
				} else {
					// 没有子类，右边显示当前类
					selectAreaAdaspter_Right.removeAll();
					// When the layout has no rooms, the right list holds the layout itself as its
					// only row, so the user can still check something.
					HouseLayoutInfo houseLayouts_room = selectAreaAdaspter_Left
							.getItem(0);
					selectAreaAdaspter_Right.removeAll();
					selectAreaAdaspter_Right.addAll(houseLayouts_room);
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<HouseLayoutResult> loader) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only taps on the left list change state here; taps on the right list are left to the
		// ListView's own check handling.
		if (parent.getId() == R.id.leftlistView) {
			// Clears the checks first; otherwise positions checked under the previous layout would
			// carry over to rows of the new one.
			rightlistView.clearChoices();
			mHouseLayoutInfo = selectAreaAdaspter_Left.getItem(position);
			List<HouseLayoutInfo> houseLayouts_rooms = mHouseLayoutInfo
					.getRooms();
			System.out.println("houseLayouts_rooms=" + houseLayouts_rooms);
			if (!ArrayUtils.isEmpty(houseLayouts_rooms)) {
				selectAreaAdaspter_Right.setmItems(houseLayouts_rooms);
				System.out.println("添加子类" + houseLayouts_rooms.size());
			} else {
				// 没有子类，右边显示当前类
				HouseLayoutInfo houseLayouts_room = selectAreaAdaspter_Left
						.getItem(position);
				selectAreaAdaspter_Right.removeAll();
				selectAreaAdaspter_Right.addAll(houseLayouts_room);
			}
		}
	}

	@Override
	protected void onRightTitleBarClick() {
		super.onRightTitleBarClick();
		// Before data arrives the right list is empty, so nothing is checked and the toast is
		// shown.
		long[] ids = rightlistView.getCheckItemIds();
		if (ids.length <= 0) {
			KToast.showShort(getApplicationContext(), "请选择房型");
		} else {
			// Each returned id is used as a position in the rooms list; for example, checks on
			// rows 0 and 2 keep rooms 0 and 2. When the layout has no rooms, the right list showed
			// the layout itself, and the layout is returned unchanged.
			List<HouseLayoutInfo> oldrooms = mHouseLayoutInfo.getRooms();
			if (!ArrayUtils.isEmpty(oldrooms)) {
				List<HouseLayoutInfo> newrooms = new ArrayList<HouseLayoutInfo>();
				for (long id : ids) {
					newrooms.add(oldrooms.get((int) id));
				}
				mHouseLayoutInfo.setRooms(newrooms);
			}

			Intent intent = new Intent();
			intent.putExtra("houselayout", mHouseLayoutInfo);
			setResult(RESULTCODE, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Follows the same result path as onRightTitleBarClick, but without the empty-selection
		// check; with nothing checked, a layout that has rooms is returned with an empty room
		// list.
		case R.id.titlebar_right_imageview:
			long[] ids = rightlistView.getCheckItemIds();
			List<HouseLayoutInfo> oldrooms = mHouseLayoutInfo.getRooms();
			if (oldrooms != null) {
				List<HouseLayoutInfo> newrooms = new ArrayList<HouseLayoutInfo>();
				for (long id : ids) {
					newrooms.add(oldrooms.get((int) id));
				}
				mHouseLayoutInfo.setRooms(newrooms);
			}

			Intent intent = new Intent();
			intent.putExtra("houselayout", mHouseLayoutInfo);
			setResult(RESULTCODE, intent);
			finish();
			break;
		}
	}
}
