/*
 * Shows one wheel over the names of a NumberBean list passed to newInstance, opening on the entry
 * equal to the given area name. The label follows the wheel. OK reports the selected index, not
 * the name, and cancel notifies the host. The list and area are held in static fields, so the
 * latest newInstance call applies to every instance.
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
import com.valtavan.erp.model.NumberBean;
import com.android.qfangjoin.R;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class RoomsFragment extends Fragment {
	static Activity mActivity;
	static String mArea;
	/**
	 * Shared across instances; nameList is built from it in the same order.
	 */
	static ArrayList<NumberBean> mlist;
	OnRoomClickLinstner listner;
	/**
	 * Starts empty, so a null list gives a wheel with no items and skips the label refresh below.
	 */
	private String[] nameList = new String[0];
	public interface OnRoomClickLinstner {
		public void onRoomOkClick(int currentItem);
		public void onRoomCanceClick();
	}
	public static Fragment newInstance(Activity acticvity,String area,ArrayList<NumberBean> list) {
		 mActivity = acticvity;
		 mArea=area;
		 mlist=list;
		Fragment dd = new RoomsFragment();
		return dd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell, null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		if(!TextUtils.isEmpty(mArea)){
			tvValue.setText(mArea);
		}
		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		// Copies each bean's name in list order, so wheel index i maps to mlist.get(i).
		if(mlist!=null){
			int size = mlist.size();
			nameList=new String[size];
			for (int i = 0; i < mlist.size(); i++) {
				String name = mlist.get(i).getName();
				nameList[i] = name;
			}
		}			
		// -1 when mArea is null or not among the names. That value goes to both the adapter and
		// setCurrentItem.
		final int index= Arrays.asList(nameList).indexOf(mArea);
		wv.setViewAdapter(new WheelAdapter(getActivity(), nameList,index));
		wv.setCurrentItem(index);
		wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			tvValue.setText(nameList[wv.getCurrentItem()]);
			}
		});
		// When there are names, overwrites the mArea text set above with the name at the wheel's current item.
		if (nameList.length > 0) {
			tvValue.setText(nameList[wv.getCurrentItem()]);
		}
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host gets the index. Because nameList keeps mlist's order, the index maps
				// straight back to the NumberBean it passed in.
				listner.onRoomOkClick(wv.getCurrentItem());
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onRoomCanceClick();
			}
		});
		return view;
	}
	@Override
	 public void onAttach(Activity activity) {
	  super.onAttach(activity);
	  mActivity = null;
	  try {
		  // The host must implement OnRoomClickLinstner, or attaching throws a ClassCastException.
		  listner = (OnRoomClickLinstner) activity;
	  } catch (ClassCastException e) {
	   throw new ClassCastException(activity.toString()
	     + "must implement OnSourceClickLinstner");
	  }
	 }
}
