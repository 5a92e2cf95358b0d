/*
 * Shows a wheel picker over the fixed DecorationEnum names and returns the chosen name text to the
 * host activity. newInstance keeps the preselected decoration and the activity in static fields.
 * onCreateView builds the wheel, and onAttach binds the host as the OnDecorationClickLinstner for
 * the Ok and cancel buttons. onDetach clears the static activity reference, so the static field no
 * longer refers to the host after the fragment leaves it.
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
import com.android.qenum.DecorationEnum;
import com.android.qfangjoin.R;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DecorationFragment extends Fragment {
	public interface OnDecorationClickLinstner {
		void onDecorationOkClick(String decoration);

		void onDecorationCanceClick();
	}

	OnDecorationClickLinstner listner;
	/**
	 * Shared by all instances, so the preselection comes from the most recent newInstance call.
	 */
	static String mDecoration;
	static Activity mActivity;

	public static Fragment newInstance(Activity acticvity, String decoration) {
		mActivity = acticvity;
		mDecoration = decoration;
		Fragment fragment = new DecorationFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_whell, null);
		final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);

		if (!TextUtils.isEmpty(mDecoration)) {
			tvValue.setText(mDecoration);
		}

		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		final String[] names = DecorationEnum.getNames();

		// This is -1 when mDecoration is null or is not one of the enum names.
		int index = Arrays.asList(names).indexOf(mDecoration);
		wv.setViewAdapter(new WheelAdapter(getActivity(), names, index));
		wv.setCurrentItem(index);
		// The label follows the wheel only once it moves. Until then it shows mDecoration if that
		// is non-empty, or the layout's own text.
		wv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tvValue.setText(names[wv.getCurrentItem()]);

			}
		});
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the chosen name text, looked up from the same array the wheel shows.
				listner.onDecorationOkClick(names[wv.getCurrentItem()]);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listner.onDecorationCanceClick();
			}
		});
		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listner = (OnDecorationClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnbtnSendClickListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the static reference, which otherwise keeps the last host activity reachable
		// after detaching.
		mActivity = null;
	}
}
