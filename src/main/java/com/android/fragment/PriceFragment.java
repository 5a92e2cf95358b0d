/*
 * A wheel picker for a price filter. The choices come from HouseSaleEnum when the intention type
 * is "BUY" and from HouseRentEnum otherwise, and the wheel starts on the previously chosen price.
 * A text view mirrors the wheel's current item. OK hands the selected string to the host activity,
 * and cancel calls the host's cancel callback. The host must implement OnPriceClickLinstner,
 * because onAttach casts it to that interface.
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
import com.valtavan.erp.qenum.HouseRentEnum;
import com.valtavan.erp.qenum.HouseSaleEnum;
import com.android.qfangjoin.R;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/****
 * 筛选的弹出窗口（价格配置）
 */
public class PriceFragment extends Fragment {
	/**
	 * The host activity implements this to receive the chosen price string or a cancel.
	 */
	public interface OnPriceClickLinstner {
		void onPriceOkClick(String price);

		void onPriceCanceClick();
	}

	/**
	 * Static, so newInstance can pass values to onCreateView without arguments. Every instance
	 * sees the values from the most recent newInstance call.
	 */
	static Activity mActivity;
	static String mPrice;
	static String mIntentionType;// 意向类型
	OnPriceClickLinstner listner;
	String[] names;

	public static Fragment newInstance(Activity acticvity, String price,
			String intentionType) {
		mActivity = acticvity;
		mPrice = price;
		mIntentionType = intentionType;
		Fragment dd = new PriceFragment();
		return dd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_whell, null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		if (!TextUtils.isEmpty(mPrice)) {
			tvValue.setText(mPrice);
		}

		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		if ("BUY".equals(mIntentionType)) {
			names = HouseSaleEnum.getValuesNoLimit();
		} else {
			names = HouseRentEnum.getValuesNoLimit();
		}
		final List<String> priceList = Arrays.asList(names);
		// indexOf returns -1 when mPrice is null or not among the choices. That -1 is passed to
		// both the adapter and setCurrentItem.
		int index = priceList.indexOf(mPrice);
		wv.setViewAdapter(new WheelAdapter(getActivity(), names, index));
		wv.setCurrentItem(index);
		// Keeps tvValue in step with the wheel, reading the current item rather than newValue.
		wv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(names[wv.getCurrentItem()]);
			}
		});
		// The change listener fires only on changes, so the starting selection is copied into the
		// text once here.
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
		// 初始化接口引用
		try {
			// Throws a ClassCastException if the host does not implement the interface, so a wrong
			// host fails at attach instead of on the first button click.
			listner = (OnPriceClickLinstner) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnAreaClickLinstner");
		}
	}

}
