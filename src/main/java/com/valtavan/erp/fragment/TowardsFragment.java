/*
 * Shows a single wheel of names from TowardsEnum, preselects the name passed to newInstance, and
 * returns the chosen name or a cancel to the host activity. newInstance writes the preset into a
 * static field that onCreateView reads, so every instance uses the value from the latest call. The
 * wheel's change listener keeps the label text and the adapter's highlighted index on the current
 * item.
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
import com.valtavan.erp.qenum.TowardsEnum;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 朝向选择
 */
public class TowardsFragment extends Fragment {


	static Activity mActivity;
	static String mTowards;
	OnTowadsClickLinstner listner;


	public static Fragment newInstance(Activity acticvity,String towards) {
		mActivity = acticvity;
		mTowards=towards;
		Fragment dd = new TowardsFragment();
		return dd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell, null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		// An empty or null preset leaves the layout's own label text in place until the wheel
		// first changes.
		if (!TextUtils.isEmpty(mTowards)) {
			tvValue.setText(mTowards);
		}
		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		final String[]  names = TowardsEnum.getNames();
		// A preset that is unknown or null gives -1 and falls back to the first name.
		int towads = Arrays.asList(names).indexOf(mTowards);
		if(towads==-1){
			towads=0;
		}
		wv.setViewAdapter(new WheelAdapter(getActivity(), names,towads));
		wv.setCurrentItem(towads);
		wv.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvValue.setText(names[wv.getCurrentItem()]);
                ((WheelAdapter)wv.getViewAdapter()).setCurrentValue(newValue);
                // Redraws after the highlight has moved to the new index, so the selected item
                // shows its highlight.
                wv.invalidateWheel(false);
            }
        });
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the selected name, looked up in the same array that the adapter shows.
				listner.onTowadsOkClick( names[wv.getCurrentItem()]);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onTowadsCanceClick();
			}
		});
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = null;
		try {
			// Requires the host activity to implement OnTowadsClickLinstner; otherwise a
			// ClassCastException naming the activity is thrown.
			this.listner = (OnTowadsClickLinstner) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnbtnSendClickListener");
		}
	}

	public interface OnTowadsClickLinstner {
		public void onTowadsCanceClick();

		public void onTowadsOkClick(String towads);
	}

}
