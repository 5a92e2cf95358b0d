/*
 * Lets the user pick a room layout on four wheels: bedrooms 1–9, living rooms 0–5, bathrooms 0–5
 * and balconies 0–3. newInstance stores the starting counts in static fields, which onCreateView
 * reads. Because they are static, the most recent newInstance call sets the starting values for
 * every instance. Any wheel change rewrites the summary label, and OK passes that label and the
 * four counts to the host activity, which onAttach requires to implement the callback interface.
 */
package com.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class RoomFormatFragment extends Fragment {
	private static Activity mActivity;
	/**
	 * Static, so these are shared across instances. They are set only by newInstance, and
	 * onCreateView reads them as the wheels' starting positions.
	 */
	private static int mBedRoom;
	private static int mLivingRoom;
	private static int mBathRoom;
	private static int mBalcony;
	OnRoomFormatClickLinstner listner;

	public interface OnRoomFormatClickLinstner {
		public void onRoomFormatOkClick(String format, int bedroom,
				int livingroom, int bathroom, int balcony);

		public void onRoomFormatCanceClick();
	}

	/**
	 * Stores the starting counts in the static fields and returns a plain instance. It must be
	 * called before the fragment's view is created.
	 */
	public static Fragment newInstance(Activity acticvity, int bedroom,
			int livingroom, int bathroom, int balcony) {
		mActivity = acticvity;
		mBedRoom = bedroom;
		mLivingRoom = livingroom;
		mBathRoom = bathroom;
		mBalcony = balcony;
		Fragment dd = new RoomFormatFragment();
		return dd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = null;
		View view = inflater.inflate(R.layout.fragment_room_format, null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		final WheelView bedRoom = (WheelView) view.findViewById(R.id.bedRoom);
		final WheelView livingRoom = (WheelView) view
				.findViewById(R.id.livingRoom);
		final WheelView bathRoom = (WheelView) view.findViewById(R.id.bathRoom);
		final WheelView balcony = (WheelView) view.findViewById(R.id.balcony);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				getRoomFormat(bedRoom, livingRoom, bathRoom, balcony, tvValue);
			}
		};
		// 设置户型对话框
		bedRoom.setViewAdapter(new DateNumericAdapter(getActivity(), 1, 9,
				mBedRoom - 1, "%1$01d室"));
		// The bedroom wheel starts at 1, so its index is the count minus one. A starting count of
		// 3 selects index 2, shown as "3室".
		bedRoom.setCurrentItem(mBedRoom - 1);
		bedRoom.addChangingListener(listener);
		// The other three wheels start at 0, so each index equals its count.
		livingRoom.setViewAdapter(new DateNumericAdapter(getActivity(), 0, 5,
				mLivingRoom, "%1$01d厅"));
		livingRoom.setCurrentItem(mLivingRoom);
		livingRoom.addChangingListener(listener);
		bathRoom.setViewAdapter(new DateNumericAdapter(getActivity(), 0, 5,
				mBathRoom, "%1$01d卫"));
		bathRoom.setCurrentItem(mBathRoom);
		bathRoom.addChangingListener(listener);
		balcony.setViewAdapter(new DateNumericAdapter(getActivity(), 0, 3,
				mBalcony, "%1$01d阳台"));
		balcony.setCurrentItem(mBalcony);
		balcony.addChangingListener(listener);
		// Fills the label once before any wheel moves, so it shows the starting layout straight
		// away.
		getRoomFormat(bedRoom, livingRoom, bathRoom, balcony, tvValue);
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 2 on the bedroom wheel, 1, 1 and 0 give "3室1厅1卫0阳台" and the counts 3, 1,
				// 1, 0.
				int bedRoomNum = bedRoom.getCurrentItem() + 1;
				int livingRoomNum = livingRoom.getCurrentItem();
				int bathRoomNum = bathRoom.getCurrentItem();
				int balconyNum = balcony.getCurrentItem();
				// listner is the host activity cast in onAttach.
				listner.onRoomFormatOkClick(bedRoomNum + "室" + livingRoomNum
						+ "厅" + bathRoomNum + "卫" + balconyNum + "阳台",
						bedRoomNum, livingRoomNum, bathRoomNum, balconyNum);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onRoomFormatCanceClick();

			}
		});
		return view;
	}

	// 获取最新的户型值
	private void getRoomFormat(WheelView bedRoom, WheelView livingRoom,
			WheelView bathRoom, WheelView balcony, TextView tvValue) {
		// Builds the same text as the OK handler, adding one to the bedroom index to get the
		// count.
		int bedRoomNum = bedRoom.getCurrentItem() + 1;
		int livingRoomNum = livingRoom.getCurrentItem();
		int bathRoomNum = bathRoom.getCurrentItem();
		int balconyNum = balcony.getCurrentItem();
		tvValue.setText(bedRoomNum + "室" + livingRoomNum + "厅" + bathRoomNum
				+ "卫" + balconyNum + "阳台");

	}

	/**
	 * Numeric wheel adapter at text size 18 with a sans-serif face. It colours the item whose
	 * index equals the value given at construction.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current, String format) {
			super(context, minValue, maxValue, format);
			this.currentValue = current;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// currentValue is the starting index passed in, not the live selection, so the
			// highlight stays on the initial position while the wheel moves.
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(
						R.color.wheel_text_value));
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index before super.getItem builds the view, so configureTextView can
			// compare it with currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnRoomFormatClickLinstner. Otherwise attaching
			// fails with a ClassCastException naming the activity.
			listner = (OnRoomFormatClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnRoomFormatClickLinstner");
		}
	}
}
