/*
 * Wheel picker for a house area, listing the names from HouseAreaEnum.getValuesNoLimit.
 * newInstance stores the host and the preset value in static fields that onCreateView reads to
 * choose the starting wheel position. Scrolling updates the label, and the OK or Cancel button
 * reports to the host Activity, which onAttach casts to the callback interface. Because the fields
 * are static, each newInstance call replaces the values seen by every instance.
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
import com.valtavan.erp.qenum.HouseAreaEnum;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class AreaFragment extends Fragment {

	static String mArea;

	OnAreaClickLinstner listner;
	static Activity mActivity;

	/**
	 * Must run before the view is created; a preset that is missing from the list selects the
	 * first entry.
	 */
	public static Fragment newInstance(Activity acticvity, String area) {
		mActivity = acticvity;
		mArea = area;
		Fragment dd = new AreaFragment();
		return dd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_whell, null);

		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		if (!TextUtils.isEmpty(mArea)) {
			tvValue.setText(mArea);
		}
		final WheelView wv = (WheelView) view.findViewById(R.id.wv);

		final String[] names = HouseAreaEnum.getValuesNoLimit();
		// indexOf gives -1 for a null preset or one not in the list, so the wheel starts at
		// position 0.
		int index = Arrays.asList(names).indexOf(mArea);
		if (index == -1) {
			index = 0;
		}
		wv.setViewAdapter(new WheelAdapter(getActivity(), names, index));
		wv.setCurrentItem(index);

		wv.addChangingListener(new OnWheelChangedListener() {

			// Keeps the label and the adapter's current value in step with the wheel, then asks
			// the wheel to redraw.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(names[wv.getCurrentItem()]);
				((WheelAdapter) wv.getViewAdapter())
						.setCurrentValue(newValue);
				wv.invalidateWheel(false);
			}

		});

		// Overwrites the preset label with the entry actually selected, so an unknown preset is
		// shown as the first name.
		tvValue.setText(names[wv.getCurrentItem()]);

		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the selected name, not its position.
				listner.onAreaOkClick(names[wv.getCurrentItem()]);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onAreaCanceClick();
			}
		});
		return view;
	}

	public interface OnAreaClickLinstner {
		void onAreaOkClick(String area);

		void onAreaCanceClick();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = null;

		// The host Activity must implement the callback interface; the cast
		// fails with a ClassCastException otherwise.
		try {
			listner = (OnAreaClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnAreaClickLinstner");
		}
	}

}
