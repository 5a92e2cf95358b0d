/*
 * Shows one wheel picker over a list of names given to newInstance, with a label that echoes the
 * selected name. It reports the chosen index, or a cancel, to the host activity through
 * OnFitmentClickLinstner. The list and initial value are kept both in static fields and in the
 * argument bundle.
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

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/***
 * 
 * @describe:装修程度
 * 
 */
public class FitmentFragment extends Fragment {
	private static String[] nameList;
	static Activity mActivity;
	static String mValue;

	public static Fragment newInstance(Activity acticvity, String[] list,String initValue) {
		mActivity = acticvity;
		nameList = list;
		mValue = initValue;
		Fragment dd = new FitmentFragment();
		Bundle args = new Bundle();
		args.putStringArray("nameList", list);
		args.putString("initValue", initValue);
		dd.setArguments(args);
		return dd;
	}

	OnFitmentClickLinstner listner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell, null);
		// The static values take precedence; the bundle copies are used only when nameList is
		// null.
		if (nameList == null && getArguments() != null) {
			nameList = getArguments().getStringArray("nameList");
			mValue = getArguments().getString("initValue");
		}
		
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		if (!TextUtils.isEmpty(mValue))
			tvValue.setText(mValue);

		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		// An initial value that is null or not in the list selects row 0. For example, list {A, B,
		// C} with initial value B starts on row 1.
		int index = Arrays.asList(nameList).indexOf(mValue);
		if (index == -1)
			index = 0;
		wv.setViewAdapter(new WheelAdapter(getActivity(), nameList, index));
		wv.setCurrentItem(index);
		wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// On each change the label shows the new name and the adapter's highlight index
				// follows newValue before the wheel redraws.
				tvValue.setText(nameList[wv.getCurrentItem()]);
				((WheelAdapter) wv.getViewAdapter()).setCurrentValue(newValue);
				wv.invalidateWheel(false);
			}
		});
		// Overwrites the label set from mValue with the row actually selected, so an unknown
		// initial value shows the first name.
		tvValue.setText(nameList[wv.getCurrentItem()]);
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the row index, not the name.
				listner.onFitmentOkClick(wv.getCurrentItem());
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onFitmentCanceClick();
			}
		});
		return view;
	}

	public interface OnFitmentClickLinstner {
		void onFitmentOkClick(int value);

		void onFitmentCanceClick();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listner = (OnFitmentClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnFitmentClickLinstner");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}

}
