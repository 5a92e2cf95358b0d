/*
 * Shows a wheel picker of the PropertyStatusEnum values, with a label echoing the current choice.
 * newInstance keeps the host activity and the preset value in static fields, and onCreateView
 * preselects that value on the wheel. The OK and cancel buttons report to the host activity, which
 * onAttach requires to implement OnEquityClickLinstner.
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
import com.valtavan.erp.qenum.PropertyStatusEnum;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class EquityFragment extends AnalyticsFragment {
    /**
     * These fields are static, so every instance reads mValue from the latest newInstance
     * call; mActivity is cleared once the fragment attaches.
     */
    static Activity mActivity;
    static String mValue;

    public EquityFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * No arguments bundle is set, so the preset value exists only in the static field and must be
     * assigned before onCreateView runs.
     */
    public static Fragment newInstance(Activity acticvity, String value) {
        mActivity = acticvity;
        mValue = value;
        Fragment dd = new EquityFragment();
        return dd;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_whell, null);
        final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        if (!TextUtils.isEmpty(mValue)) {
            tvValue.setText(mValue);
        }
        final WheelView wv = (WheelView) view.findViewById(R.id.wv);
        final String names[] = PropertyStatusEnum.getValues();

        // A value missing from the list, including a null value, falls back to index 1. For
        // example, mValue "X" not in names gives indexOf -1, so the wheel starts at names[1].
        int index = Arrays.asList(names).indexOf(mValue);
        if (index == -1) {
            index = 1;
        }
        wv.setViewAdapter(new WheelAdapter(getActivity(), names, index));
        wv.setCurrentItem(index);

        wv.addChangingListener(new OnWheelChangedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onChanged(kankan.wheel.widget.WheelView wheel, int oldValue, int newValue) {
                // The label reads the wheel's current item, and the adapter gets the new index
                // before the wheel is redrawn.
                tvValue.setText(names[wv.getCurrentItem()]);
                ((WheelAdapter) wv.getViewAdapter()).setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }
        });

        // Sets the label from the wheel's starting position, which may differ from mValue when the
        // fallback index was used.
        tvValue.setText(names[wv.getCurrentItem()]);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Reports the name at the wheel's current index, not the text in tvValue.
                listner.onEquityOkClick(names[wv.getCurrentItem()]);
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
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                listner.onEquityCanceClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Callback contract for the host activity; onAttach casts the activity to this type.
     */
    public interface OnEquityClickLinstner {
        /**
         * @description:确定按钮监听
         */
        void onEquityOkClick(String value);

        /**
         * @description:取消按钮监听
         */
        void onEquityCanceClick();
    }

    /**
     * Set in onAttach; both button handlers call through it.
     */
    EquityFragment.OnEquityClickLinstner listner;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time with a
            // ClassCastException.
            listner = (EquityFragment.OnEquityClickLinstner) activity;
            // The static activity reference is dropped once the listener holds the attached
            // activity.
            mActivity = null;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnbtnSendClickListener");
        }
    }
}
