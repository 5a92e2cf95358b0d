/*
 * Lets the user pick a house status from a wheel of HouseStatusEnum names and reports the choice
 * to the host activity. newInstance stores the starting status in a static field rather than in
 * arguments, so each instance reads the value from the most recent call. onAttach requires the
 * host to implement OnHouseStatusClickLinstner. onCreateView puts the starting name under the
 * wheel, copies the current name into a text view as the wheel turns, and on OK passes that name
 * to the host, or on cancel signals the host.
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.erp.adatper.WheelAdapter;
import com.valtavan.erp.qenum.HouseStatusEnum;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class HouseStatusFragment extends AnalyticsFragment {
    /**
     * Set in onAttach from the host; both buttons call it.
     */
    OnHouseStatusClickLinstner listner;


    /**
     * Static; newInstance sets it and onAttach sets it back to null.
     */
    static Activity mActivity;
    /**
     * Static, so it is shared by all instances and outlives any single fragment.
     */
    static String mHouseStatus;

    public HouseStatusFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public static Fragment newInstance(Activity acticvity, String houseStatus) {
        mActivity = acticvity;
        mHouseStatus = houseStatus;
        Fragment fragment = new HouseStatusFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whell, null);
        final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        if (!TextUtils.isEmpty(mHouseStatus)) {
            tvValue.setText(mHouseStatus);
        }
        final WheelView wv = (WheelView) view.findViewById(R.id.wv);
        final String[] names = HouseStatusEnum.getNames();
        // A status missing from the names, or null, gives -1 and falls back to index 0. For
        // example, with names A, B, C, status "B" starts the wheel at 1 and status "X" starts it
        // at 0.
        int index = Arrays.asList(names).indexOf(mHouseStatus);
        if (index == -1) {
            index = 0;
        }
        // The adapter is given the starting index as its current value, and the change listener
        // below updates it.
        wv.setViewAdapter(new WheelAdapter(getActivity(), names, index));
        wv.setCurrentItem(index);

        wv.addChangingListener(new OnWheelChangedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            // Updates the text from the wheel's current item, then gives the adapter the new index
            // and redraws, so the marked row follows the wheel.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvValue.setText(names[wv.getCurrentItem()]);
                ((WheelAdapter) wv.getViewAdapter()).setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }
        });


        // Replaces the raw mHouseStatus text set above with the matched name, or with the first
        // name when no match was found.
        tvValue.setText(names[wv.getCurrentItem()]);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Sends the name under the wheel at the moment of the tap.
                listner.onHouseStatusOkClick(names[wv.getCurrentItem()]);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        Button btnCance = (Button) view.findViewById(R.id.btnCance);
        btnCance.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listner.onHouseStatusCanceClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = null;
        try {
            // Fails at attach time with a clearer message if the host does not implement the
            // callback interface.
            listner = (OnHouseStatusClickLinstner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnHouseStatusClickLinstner");
        }
    }

    /**
     * Implemented by the host activity: OK passes the chosen status name, and cancel passes
     * nothing.
     */
    public interface OnHouseStatusClickLinstner {
        void onHouseStatusOkClick(String houseStatus);

        void onHouseStatusCanceClick();
    }

}
