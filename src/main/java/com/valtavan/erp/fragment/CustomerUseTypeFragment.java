/*
 * Wheel picker for a customer's use type, built from the names of a UseTypeBean list. newInstance
 * keeps the host, the preset use type and the list in static fields, so a later call overrides the
 * values for every instance. onCreateView turns the list into nameList, moves the wheel to the
 * preset's position and wires the buttons; OK sends the chosen position and Cancel only notifies.
 * onAttach binds the host Activity as the callback and onDetach clears the static Activity
 * reference.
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

/**
 * 用途
 */
public class CustomerUseTypeFragment extends Fragment {

    /**
     * Assigned in onAttach from the host Activity and used by both buttons.
     */
    OnCustomerUseTypeClickLinstner listner;

    private String [] nameList;
    static ArrayList<UseTypeBean> mlist;

    static Activity mActivity;

    static String mArea;

    /**
     * The usetype argument is the preset shown first and must be set before the view is created;
     * OK positions index into list.
     */
    public static Fragment newInstance(Activity acticvity, String usetype,ArrayList<UseTypeBean> list) {
        mActivity = acticvity;
        mArea = usetype;
        mlist=list;
        Fragment dd = new CustomerUseTypeFragment();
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

        // Keeps list order so a wheel position and the matching mlist index coincide; a null list
        // becomes an empty array.
        if (mlist!=null) {
            int size = mlist.size();
            nameList = new String[size];
            for (int i=0;i<mlist.size();i++){
                String name = mlist.get(i).getName();
                nameList[i] = name;
            }
        } else {
            nameList = new String[0];
        }
        // nameList is empty when mlist is not set. Duplicates
        // resolve to the first match; an unmatched or null use type selects 0.
        int index = Arrays.asList(nameList).indexOf(mArea);
        if (index == -1) {
            index = 0;
        }
        wv.setViewAdapter(new WheelAdapter(getActivity(), nameList, index));
        wv.setCurrentItem(index);

        wv.addChangingListener(new OnWheelChangedListener() {

            // Copies the new name to the label, tells the adapter the new position and redraws the
            // wheel.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvValue.setText(nameList[wv.getCurrentItem()]);
                ((WheelAdapter) wv.getViewAdapter())
                        .setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }

        });

        // Swaps the preset text for the selected name; an empty list keeps whatever the label
        // already shows.
        if (nameList!=null&&nameList.length>0) {
            tvValue.setText(nameList[wv.getCurrentItem()]);
        }

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position; for example, a wheel on its second entry sends 1, i.e.
                // mlist.get(1).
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

    public interface OnCustomerUseTypeClickLinstner {

        /** 回调方法，选中，传递选中项的位置 */
        void onCustomerUseTypeOkClick(int index);

        void onCustomerUseTypeCanceClick();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host Activity must implement the callback interface; the cast
        // fails with a ClassCastException otherwise.
        try {
            listner = (OnCustomerUseTypeClickLinstner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnUseTypeClickLinstner");
        }
    }

    /**
     * Clears the static Activity reference once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

}
