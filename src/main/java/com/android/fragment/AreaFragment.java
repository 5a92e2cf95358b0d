/*
 * Shows a wheel picker over the fixed area values from HouseAreaEnum and hands the chosen text
 * back to the host activity. newInstance stores the preselected area in static fields.
 * onCreateView builds the wheel from those fields, and onAttach binds the host as the
 * OnAreaClickLinstner that gets the Ok and cancel clicks. Because the preselection is static,
 * newInstance has to run before the view is built, and a later newInstance call changes what any
 * instance shows.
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
import com.valtavan.erp.qenum.HouseAreaEnum;
import com.android.qfangjoin.R;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class AreaFragment extends Fragment {
	/**
	 * The host activity has to implement this, since onAttach casts the activity to it. Ok sends
	 * the selected area text; cancel sends nothing.
	 */
	public interface OnAreaClickLinstner {
		void onAreaOkClick(String area);

		void onAreaCanceClick();
	}

	OnAreaClickLinstner listner;
	/**
	 * Shared by all instances, so onCreateView preselects whatever the most recent newInstance
	 * call stored.
	 */
	static String mArea;
	static Activity mActivity;

	public static Fragment newInstance(Activity acticvity, String area) {
		mActivity = acticvity;
		mArea = area;
		Fragment fragment = new AreaFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_whell, null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);

		if (!TextUtils.isEmpty(mArea)) {
			tvValue.setText(mArea);
		}

		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		final String[] names = HouseAreaEnum.getValuesNoLimit();

		// indexOf gives -1 when mArea is null or is not one of the values. The same index goes to
		// both the adapter and the wheel.
		int index = Arrays.asList(names).indexOf(mArea);
		wv.setViewAdapter(new WheelAdapter(getActivity(), names, index));
		wv.setCurrentItem(index);
		wv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(names[wv.getCurrentItem()]);

			}
		});
		// Replaces the label set from mArea with the wheel's current entry, so the label matches
		// the wheel when the view first appears.
		tvValue.setText(names[wv.getCurrentItem()]);

		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the entry text, not its position, to the host.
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

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = null;
		try {
			listner = (OnAreaClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnAreaClickLinstner");
		}
	}
}
