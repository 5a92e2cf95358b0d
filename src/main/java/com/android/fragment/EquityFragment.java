/*
 * Shows one wheel of property status values, preselects the entry equal to the static mTowards and
 * mirrors the wheel's current entry in a label as it turns. OK passes the selected string to the
 * host activity through OnEquityClickLinstner and Cancel notifies it. onAttach requires the host
 * to implement that interface.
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
import com.valtavan.erp.qenum.PropertyStatusEnum;
import com.android.qfangjoin.R;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class EquityFragment extends Fragment {
	
	static Activity mActivity;
	OnEquityClickLinstner listner;
	static String mTowards;
	/**
	 * Both arguments are kept in static fields, so the latest call's values apply to every
	 * instance; mActivity is cleared once the fragment attaches.
	 */
	public static Fragment newInstance(Activity acticvity, String towards){
		mActivity = acticvity;
		mTowards = towards;
		Fragment dd = new EquityFragment();
		return dd;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell,null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		if(!TextUtils.isEmpty(mTowards)){
			tvValue.setText(mTowards);
		}
		final WheelView wv = (WheelView)view.findViewById(R.id.wv);
		final String[] names=PropertyStatusEnum.getValues();
		// -1 when mTowards is null or not one of the values; the same index goes to the adapter
		// and the wheel.
		int index = Arrays.asList(names).indexOf(mTowards);
		wv.setViewAdapter(new WheelAdapter(getActivity(), names,index));
		wv.setCurrentItem(index);
		wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(names[wv.getCurrentItem()]);
			}
		});
		// Replaces the mTowards text set above with the wheel's own entry, so the label matches
		// the wheel from the start.
		tvValue.setText(names[wv.getCurrentItem()]);;
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the wheel at click time, so scrolling after the last label change still
				// sends the entry under the wheel.
				listner.onEquityOkClick(names[wv.getCurrentItem()]);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onEquityCanceClick();
			}
		});
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Must succeed before any click, as both buttons call listner; on failure the
			// exception is rethrown and mActivity keeps its value.
			listner = (OnEquityClickLinstner) activity;
			mActivity = null;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnbtnSendClickListener");
		}
	}

	public interface OnEquityClickLinstner {
		void onEquityCanceClick();
		void onEquityOkClick(String towards);

	}
}
