/*
 * Shows a wheel picker over the values from HouseSourceEnum.getValues(), starting on the row that
 * matches the initial value from newInstance. It reports the chosen value text, or a cancel, to a
 * host activity that implements OnHouseSourceClickLinstner. The initial value is kept only in a
 * static field, with no argument bundle.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.adatper.WheelAdapter;
import com.valtavan.erp.qenum.HouseSourceEnum;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class HouseSourceFragment extends Fragment {

	static Activity mActivity;
	static String mValue;

	/**
	 * Overwrites the static initial value that all instances share.
	 */
	public static Fragment newInstance(Activity acticvity, String initValue) {
		mActivity = acticvity;
		mValue = initValue;
		Fragment fragment = new HouseSourceFragment();
		return fragment;
	}

	OnHouseSourceClickLinstner listner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell, null);

		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		if (!TextUtils.isEmpty(mValue))
			tvValue.setText(mValue);

		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		final String[] features = HouseSourceEnum.getValues();
		int index = Arrays.asList(features).indexOf(mValue);
		// When the initial value is null or not among the enum values, the wheel starts on row 1
		// rather than row 0; an empty initial value, for example, selects the second entry.
		if (index == -1)
			index = 1;
		wv.setViewAdapter(new WheelAdapter(getActivity(), features, index));
		wv.setCurrentItem(index);
		// Each change moves the label text and the adapter's highlight to the new row, then
		// redraws the wheel.
		wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(features[wv.getCurrentItem()]);
				((WheelAdapter) wv.getViewAdapter()).setCurrentValue(newValue);
				wv.invalidateWheel(false);
			}
		});

		// The label ends up showing the selected value, replacing the initial text.
		tvValue.setText(features[wv.getCurrentItem()]);
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the value text itself rather than its index.
				listner.onHouseSourceOkClick(features[wv.getCurrentItem()]);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onHouseSourceCanceClick();
			}
		});
		return view;
	}

	public interface OnHouseSourceClickLinstner {
		void onHouseSourceOkClick(String value);

		void onHouseSourceCanceClick();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = null;
		// The host activity must implement OnHouseSourceClickLinstner, or attaching throws
		// ClassCastException.
		try {
			listner = (OnHouseSourceClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnbtnSendClickListener");
		}
	}

}
