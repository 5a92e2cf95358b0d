/*
 * Shows a four-wheel picker for bedroom, living room, bathroom and balcony counts, keeps a label
 * with the combined layout text in step with the wheels, and reports the choice or a cancel to the
 * host activity. newInstance stores the starting counts in static fields that onCreateView reads,
 * so it must run before the view is built, and each later call overwrites those values for every
 * instance. Every wheel change runs getRoomFormat, which marks each wheel's selected item through
 * its DateNumericAdapter and rebuilds the label. The OK button reads the same wheel positions.
 */
package com.valtavan.erp.fragment;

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
import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 户型选择
 */
public class RoomFormatFragment extends Fragment {


	private static Activity mActivity;
	private static int mBedRoom;
	private static int mLivingRoom;
	private static int mBathRoom;
	private static int mBalcony;
	OnRoomFormatClickLinstner listner;


	/**
	 * Only records the arguments statically; the returned fragment carries no arguments of its
	 * own.
	 */
	public static Fragment newInstance(Activity acticvity,int bedRoom,int livingRoom,int bathRoom,int balcony) {
		mActivity = acticvity;
		mBedRoom=bedRoom;
		mLivingRoom=livingRoom;
		mBathRoom=bathRoom;
		mBalcony=balcony;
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
		final WheelView livingRoom = (WheelView) view.findViewById(R.id.livingRoom);
		final WheelView bathRoom = (WheelView) view.findViewById(R.id.bathRoom);
		final WheelView balcony = (WheelView) view.findViewById(R.id.balcony);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				//更新数据
				getRoomFormat(bedRoom,livingRoom,bathRoom,balcony,tvValue);
			}
		};

		//卧室从1开始计数，0室时选中第一项
		int bedRoomIndex = mBedRoom-1;
		// Example: mBedRoom 3 gives index 2, which the 1-to-9 wheel shows as 3; mBedRoom 0 gives
		// -1, which is reset here so the adapter's highlight index stays in range.
		if(bedRoomIndex==-1){
			bedRoomIndex=0;
		}
		bedRoom.setViewAdapter(new DateNumericAdapter(getActivity(), 1, 9, bedRoomIndex,"%1$01d室"));
		bedRoom.setCurrentItem(mBedRoom-1);
		bedRoom.addChangingListener(listener);

		// The living room, bathroom and balcony wheels start at 0, so their index equals the count
		// and is used directly, unlike the bedroom wheel.
		livingRoom.setViewAdapter(new DateNumericAdapter(getActivity(),0, 5, mLivingRoom,"%1$01d厅"));
		livingRoom.setCurrentItem(mLivingRoom);
		livingRoom.addChangingListener(listener);

		bathRoom.setViewAdapter(new DateNumericAdapter(getActivity(),0, 5, mBathRoom,"%1$01d卫"));
		bathRoom.setCurrentItem(mBathRoom);
		bathRoom.addChangingListener(listener);

		balcony.setViewAdapter(new DateNumericAdapter(getActivity(),0, 3, mBalcony,"%1$01d阳台"));
		balcony.setCurrentItem(mBalcony);
		balcony.addChangingListener(listener);
		// Runs once before any wheel moves, so the label and the highlights match the preset
		// counts.
		getRoomFormat(bedRoom,livingRoom,bathRoom,balcony,tvValue);

		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int bedRoomItem = bedRoom.getCurrentItem();
				int livingRoomCount = livingRoom.getCurrentItem();
				int bathRoomCount = bathRoom.getCurrentItem();
				int balconyCount = balcony.getCurrentItem();
				// Adds 1 back to the bedroom index so the listener gets the count rather than the
				// position; the other three indices already are counts.
				listner.onRoomFormatOkClick((bedRoomItem+1)+"室"+livingRoomCount+"厅"+bathRoomCount+"卫"+balconyCount+"阳台",bedRoomItem+1,livingRoomCount,bathRoomCount,balconyCount);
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

	/**
	 * Pushes each wheel's current index into its adapter as the highlighted value, then builds the
	 * label; for example, indices 2, 1, 1, 0 give 3室1厅1卫0阳台.
	 */
	private void getRoomFormat(WheelView bedRoom,WheelView livingRoom,WheelView bathRoom,WheelView balcony,TextView tvValue) {
		notifySelectedView(bedRoom);
		notifySelectedView(livingRoom);
		notifySelectedView(bathRoom);
		notifySelectedView(balcony);
		int bedRoomItem = bedRoom.getCurrentItem();
		int livingRoomCount = livingRoom.getCurrentItem();
		int bathRoomCount = bathRoom.getCurrentItem();
		int balconyCount = balcony.getCurrentItem();
		tvValue.setText((bedRoomItem+1)+"室"+livingRoomCount+"厅"+bathRoomCount+"卫"+balconyCount+"阳台");
	}

	private void notifySelectedView(WheelView wv) {
		WheelViewAdapter adapter = wv.getViewAdapter();
		// The cast holds because every wheel here is given a DateNumericAdapter; invalidateWheel
		// redraws the items so the new highlight colour appears.
		if (adapter != null) {
			((DateNumericAdapter)adapter).setCurrentValue(wv.getCurrentItem());
			wv.invalidateWheel(false);
		}
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Requires the host activity to implement OnRoomFormatClickLinstner; otherwise the
		// ClassCastException is rethrown with the activity named in its message.
		try {
			this.listner = (OnRoomFormatClickLinstner) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnRoomFormatClickLinstner");
		}
	}

	public interface OnRoomFormatClickLinstner {
		public void onRoomFormatCanceClick();

		public void onRoomFormatOkClick(String roomFormate,int bedRoom,int livingRoom, int bathRoom, int balcony);
	}

	/**
	 * Numeric wheel adapter that draws the item whose index equals currentValue in black; getItem
	 * records the index being built in currentItem before the base class creates the view, so
	 * configureTextView can compare the two.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current,
				String format) {
			super(context, minValue, maxValue,format);
			this.currentValue = current;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(R.color.black));
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public void setCurrentValue(int currentValue) {
			this.currentValue = currentValue;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

}
