/*
 * Shows one wheel over the room pattern names from RoomPatternEnum. It opens on the name passed to
 * newInstance and shows that name in the label. Moving the wheel updates the label, and OK passes
 * the selected name to the host activity, while cancel just notifies it. The starting name is held
 * in a static field, so the latest newInstance call applies to every instance.
 */
package com.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valtavan.erp.adatper.WheelAdapter;
import com.valtavan.erp.qenum.RoomPatternEnum;
import com.android.qfangjoin.R;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class RoomPatternFragment extends Fragment {
	static Activity mActivity;
	static String mTowards;
	OnRoomPatternClickLinstner listner;

	
	public interface OnRoomPatternClickLinstner {
		public void onRoomPatternOkClick(String pattern);
		public void onRoomPatternCanceClick();
	}
	/**
	 * Stores the starting name statically. It must run before onCreateView reads it.
	 */
	public static Fragment newInstance(Activity acticvity,String towards) {
		 mActivity = acticvity;
		 mTowards=towards;
		Fragment dd = new RoomPatternFragment();
		return dd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell, null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		// When the name is empty or null, the label keeps the text from the layout.
		if(!TextUtils.isEmpty(mTowards)){
			tvValue.setText(mTowards);
		}
		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		final String[] names = RoomPatternEnum.getNames();
		// indexOf gives -1 when mTowards is null or not one of the enum names. That value is
		// passed both to the adapter and to setCurrentItem.
		final int index=Arrays.asList(names).indexOf(mTowards);
		wv.setViewAdapter(new WheelAdapter(getActivity(), names,index));
		wv.setCurrentItem(index);
		wv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads the wheel's current item, not newValue, to index the names array.
				tvValue.setText(names[wv.getCurrentItem()]);

			}
		});
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the name string, not the index.
				listner.onRoomPatternOkClick(names[wv.getCurrentItem()]);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onRoomPatternCanceClick();

			}
		});
		return view;
	}
	@Override
	 public void onAttach(Activity activity) {
	  super.onAttach(activity);
	  mActivity = null;
	  try {
		  // The host must implement OnRoomPatternClickLinstner, or attaching throws.
		  listner = (OnRoomPatternClickLinstner) activity;
	  } catch (ClassCastException e) {
	   throw new ClassCastException(activity.toString()
	     + "must implement OnbtnSendClickListener");
	  }
	 }
}
