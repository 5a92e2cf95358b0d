/*
 * Shows a wheel of names taken from a UseTypeBean list, preselects the entry matching a given
 * name, and reports the selected position or a cancel to the host activity. Both factory methods
 * write static fields that onCreateView reads, so the latest call sets the list, and possibly the
 * preset, for every instance. The change listener keeps the label and the adapter highlight on the
 * current item.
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
import com.valtavan.erp.model.UseTypeBean;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class UseTypeFragment extends Fragment {


	static Activity mActivity;
	static String mArea;
	static ArrayList<UseTypeBean> mlist;
	OnUseTypeClickLinstner listner;
	private String[] nameList;


	public static Fragment newInstance(Activity acticvity,String area,ArrayList<UseTypeBean> list) {
		mActivity = acticvity;
		mArea=area;
		mlist=list;
		Fragment dd = new UseTypeFragment();
		return dd;
	}
	
	/**
	 * Sets only the list; mArea keeps whatever an earlier call stored, so the preselection can
	 * come from that call.
	 */
	public static Fragment newInstance(Activity acticvity,ArrayList<UseTypeBean> list) {
		mActivity = acticvity;
		mlist=list;
		Fragment dd = new UseTypeFragment();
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

		if(mlist!=null){
			int size = mlist.size();
			nameList = new String[size];
			for (int i = 0; i < mlist.size(); i++) {
				String name = mlist.get(i).getName();
				nameList[i]=name;
			}
		}
		// If mArea is not among the names, indexOf gives -1 and the first entry is selected.
		int areaInt = Arrays.asList(nameList).indexOf(mArea);
		if(areaInt==-1){
			areaInt=0;
		}
		wv.setViewAdapter(new WheelAdapter(getActivity(),nameList, areaInt));
		wv.setCurrentItem(areaInt);
		wv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(nameList[wv.getCurrentItem()]);
				((WheelAdapter)wv.getViewAdapter()).setCurrentValue(newValue);
				wv.invalidateWheel(false);
			}
		});

		// Replaces the preset label with the selected name, so after a fallback to the first entry
		// the label shows that entry rather than mArea.
		tvValue.setText(nameList[wv.getCurrentItem()]);
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wv.getCurrentItem();
				// Sends the index, which follows the order of mlist because nameList was copied in
				// that order.
				listner.onUseTypeOkClick(currentItem);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onUseTypeCanceClick();
			}
		});

		return view;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = null;
		try {
			// Requires the host activity to implement OnUseTypeClickLinstner; otherwise a
			// ClassCastException naming the activity is thrown.
			this.listner = (OnUseTypeClickLinstner) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnUseTypeClickLinstner");
		}
	}

	public interface OnUseTypeClickLinstner {
		public void onUseTypeCanceClick();

		public void onUseTypeOkClick(int position);
	}

}
