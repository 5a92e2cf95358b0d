/*
 * Shows a wheel picker over the names in a UseTypeBean list and reports the chosen position to the
 * host activity. newInstance stores the preselected name and the list in static fields, which
 * onCreateView reads when it builds nameList and preselects an entry. The Ok and cancel buttons
 * call the OnCustomerUseTypeClickLinstner that onAttach casts from the activity. Since the Ok
 * callback passes a position, the host's list has to match the one given to newInstance in size
 * and order.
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
import com.valtavan.erp.model.UseTypeBean;
import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class CustomerUseTypeFragment extends Fragment {
	public interface OnCustomerUseTypeClickLinstner {
		void onCustomerUseTypeOkClick(int index);

		void onCustomerUseTypeCanceClick();
	}

	OnCustomerUseTypeClickLinstner listner;
	/**
	 * Holds the name to preselect, shared by all instances and overwritten by each newInstance
	 * call.
	 */
	static String mArea;
	static Activity mActivity;
	static ArrayList<UseTypeBean> mlist;
	private String[] nameList;

	public static Fragment newInstance(Activity acticvity, String area, final ArrayList<UseTypeBean> list) {
		mActivity = acticvity;
		mArea = area;
		mlist = list;
		Fragment fragment = new CustomerUseTypeFragment();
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

		if (mlist != null) {
			// Copies names in list order. For example, a list of use types A, B gives nameList {A,
			// B}, and choosing B sends 1.
			nameList = new String[mlist.size()];
			for (int i = 0; i < mlist.size(); i++) {
				String name = mlist.get(i).getName();
				nameList[i] = name;
			}
		} else {
			// An empty array rather than null, so the lookup and the length check below do not
			// need a null test.
			nameList = new String[0];
		}
		// This is -1 when mArea is null or not among the names.
		int index = Arrays.asList(nameList).indexOf(mArea);
		wv.setViewAdapter(new WheelAdapter(getActivity(), nameList, index));
		wv.setCurrentItem(index);
		wv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(nameList[wv.getCurrentItem()]);
			}
		});
		// Guarded because with no entries there is nothing to index. The label then shows mArea if
		// it is non-empty.
		if (nameList.length > 0) {
			tvValue.setText(nameList[wv.getCurrentItem()]);
		}

		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index refers to the list last passed to newInstance.
				listner.onCustomerUseTypeOkClick(wv.getCurrentItem());
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listner.onCustomerUseTypeCanceClick();
			}
		});
		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = null;
		try {
			listner = (OnCustomerUseTypeClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnUseTypeClickLinstner");
		}
	}
}
