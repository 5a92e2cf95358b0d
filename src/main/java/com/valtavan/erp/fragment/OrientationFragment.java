/*
 * Wheel picker over a list of strings that reports the chosen index to its host activity.
 * newInstance stores the host, the list and the initial value in static fields shared by every
 * instance, and onCreateView then reads them, so each new instance overwrites the values of the
 * previous one. The host must implement OnOrientationClickLinstner. onAttach casts the host to it,
 * and the OK and cancel buttons call back through it.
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

public class OrientationFragment extends Fragment {

    static Activity mActivity;
    private static String[] nameList;
    static String mValue;

    OnOrientationClickLinstner listner;

    public static Fragment newInstance(Activity acticvity, String[] list, String initValue) {
        mActivity = acticvity;
        nameList = list;
        mValue = initValue;

        Fragment fragment = new OrientationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whell, null);
        final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        if (!TextUtils.isEmpty(mValue)) {
            tvValue.setText(mValue);
        }
        final WheelView wv = (WheelView) view.findViewById(R.id.wv);
        // The wheel starts at the position of the initial value, e.g. list {"A", "B"} with "B"
        // gives 1, and a value not in the list falls back to 0. nameList must be non-null and
        // non-empty, since the label below reads nameList at that index.
        int index = Arrays.asList(nameList).indexOf(mValue);
        if (index == -1) {
            index = 0;
        }
        wv.setViewAdapter(new WheelAdapter(getActivity(), nameList, index));
        wv.setCurrentItem(index);
        wv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The label follows the wheel's current item, and the adapter gets the new index
                // before the wheel is redrawn without clearing its cached views.
                tvValue.setText(nameList[wv.getCurrentItem()]);
                ((WheelAdapter) wv.getViewAdapter()).setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }
        });
        // Overwrites the text set from mValue, so when the initial value is not in the list the
        // label shows the first entry.
        tvValue.setText(nameList[wv.getCurrentItem()]);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onOrientationOkClick(wv.getCurrentItem());
            }
        });

        Button btnCance = (Button) view.findViewById(R.id.btnCance);
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onOrientationCanceClick();
            }
        });

        return view;
    }


    public interface OnOrientationClickLinstner {
        void onOrientationOkClick(int position);

        void onOrientationCanceClick();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = null;
        try {
            // A host that does not implement the interface fails at attach time with a
            // ClassCastException naming the activity, instead of later on a button tap.
            listner = (OnOrientationClickLinstner) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnOrientationClickLinstner");
        }
    }
}
