/*
 * Shows a wheel picker of price ranges and reports the chosen value to the host activity.
 * newInstance stores the preset price and intention type in static fields, which onCreateView
 * reads to pick the sale or rent list and preselect the preset. Because these are static, the last
 * newInstance call sets them for every instance, and it must come before the view is created. The
 * label follows the wheel; OK passes the selected string and Cancel calls the cancel method of
 * OnPriceClickLinstner, which onAttach requires the host to implement.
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
import com.valtavan.erp.qenum.HouseRentEnum;
import com.valtavan.erp.qenum.HouseSaleEnum;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class PriceFragment extends Fragment {


	static Activity mActivity;
	String[] names;
	OnPriceClickLinstner listner;
	static String mPrice;
	static String mIntentionType;
	
	public static Fragment newInstance(Activity acticvity,String price,String intentionType){
		mActivity = acticvity;
		mPrice = price;
		mIntentionType = intentionType;
		Fragment fragment =new PriceFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell, null);

		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);//选择的value
		if(!TextUtils.isEmpty(mPrice)){
			tvValue.setText(mPrice);
		}

		final WheelView wv = (WheelView) view.findViewById(R.id.wv);


		// Only "BUY" selects the sale list; any other value, including null, uses the rent list.
		if("BUY".equals(mIntentionType)){
			names = HouseSaleEnum.getValuesNoLimit();
		}else{
			names = HouseRentEnum.getValuesNoLimit();
		}

		// A preset missing from the list, or null, gives -1 and falls back to 0; for example "abc"
		// selects the first entry.
		int index = Arrays.asList(names).indexOf(mPrice);

        if(index ==-1){
            index = 0;
        }
        
		wv.setViewAdapter(new WheelAdapter(getActivity(), names,index));

		wv.setCurrentItem(index);
        
        wv.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The label reads the wheel's current item rather than newValue, so it shows
				// whatever the wheel reports at that moment.
				tvValue.setText(names[wv.getCurrentItem()]);
				// Updating item selection

				WheelAdapter adapter = (WheelAdapter) wv.getViewAdapter();
				adapter.setCurrentValue(newValue);
				wv.invalidateWheel(false);
			}
		});

		// This overwrites the label set from mPrice above with the selected entry, so after a
		// fallback to index 0 the label shows the first value, not the preset.
		tvValue.setText(names[wv.getCurrentItem()]);

		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listner.onPriceOkClick(names[wv.getCurrentItem()]);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listner.onPriceCanceClick();
			}
		});
		return view;
	}
	
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	mActivity = null;
    	try{
    		// The cast fails fast at attach time, so listner is set before either button can be
    		// pressed.
    		listner = (OnPriceClickLinstner) activity;
    	}catch(ClassCastException e){
    		throw new ClassCastException(activity.toString()+"must implement OnAreaClickLinstner");
    	}
    }

	public interface OnPriceClickLinstner {
		void onPriceCanceClick();

		void onPriceOkClick(String price);
	}
}
