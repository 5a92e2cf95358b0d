/*
 * Shows one wheel of house status names, preselects the entry equal to the static mHouseStatus and
 * mirrors the wheel's current entry in a label as it turns. OK passes the selected name to the
 * host activity through OnHouseStatusClickLinstner and Cancel notifies it. onAttach requires the
 * host to implement that interface.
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
import com.valtavan.erp.qenum.HouseStatusEnum;
import com.android.qfangjoin.R;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class HouseStatusFragment extends Fragment {
	
	static Activity mActivity;
	OnHouseStatusClickLinstner listner;
	static String mHouseStatus;
	/**
	 * Both arguments go into static fields read by onCreateView, so the latest call sets the
	 * preselection for every instance.
	 */
	public static Fragment newInstance(Activity acticvity,String houseStatus){
		mActivity = acticvity;
		mHouseStatus = houseStatus;
		Fragment dd = new HouseStatusFragment();
		return dd;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell,null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		if(!TextUtils.isEmpty(mHouseStatus)){
			tvValue.setText(mHouseStatus);
		}
		final WheelView wv = (WheelView)view.findViewById(R.id.wv);
		final String[] names=HouseStatusEnum.getNames();
		// -1 when mHouseStatus is null or not one of the names; the same index goes to the adapter
		// and the wheel.
		int index = Arrays.asList(names).indexOf(mHouseStatus);
		wv.setViewAdapter(new WheelAdapter(getActivity(), names,index));
		wv.setCurrentItem(index);
		wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(names[wv.getCurrentItem()]);
			}
		});
		// Replaces the mHouseStatus text set above with the wheel's own entry, so the label
		// matches the wheel from the start.
		tvValue.setText(names[wv.getCurrentItem()]);;
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onHouseStatusOkClick(names[wv.getCurrentItem()]);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onHouseStatusCanceClick();
			}
		});
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cleared before the cast, so mActivity is null even when the cast fails.
		mActivity = null;
		try {
			// Must succeed before any click, since both buttons call listner.
			listner = (OnHouseStatusClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnHouseStatusClickLinstner");
		}
	}

	public interface OnHouseStatusClickLinstner {
		void onHouseStatusCanceClick();
		void onHouseStatusOkClick(String houseStatus);

	}
}
