/*
 * Wheel picker for a customer's source, listing the names of a SourceBean list. newInstance stores
 * the host, the preset name and the list in static fields, so the latest call applies to every
 * instance. onCreateView builds nameList from the list, moves the wheel to the preset and wires
 * the buttons: OK returns the selected position and Cancel only notifies. onAttach takes the host
 * Activity as the callback and onDetach clears the static Activity reference.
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
import com.valtavan.erp.model.SourceBean;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 客源的来源
 */
public class CustomerSourceFragment extends Fragment {


    /**
     * Assigned in onAttach from the host Activity; both buttons call it.
     */
    OnSourceClickLinstner listner;

    static ArrayList<SourceBean> mlist;

    static Activity mActivity;

    private String[] nameList;

    static String mArea;

    /**
     * Call before the view is created; the index later reported by OK is a position in this list.
     */
    public static Fragment newInstance(Activity acticvity, String area,ArrayList<SourceBean> list) {
        mActivity = acticvity;
        mArea = area;
        mlist=list;
        Fragment dd = new CustomerSourceFragment();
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

        // Copies names in list order so each wheel position matches the same index in mlist; a
        // null list becomes an empty array.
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
        // nameList is empty when mlist is null. The first match
        // wins on duplicate names; no match selects position 0.
        int index = Arrays.asList(nameList).indexOf(mArea);
        if (index == -1) {
            index = 0;
        }
        wv.setViewAdapter(new WheelAdapter(getActivity(), nameList, index));
        wv.setCurrentItem(index);

        wv.addChangingListener(new OnWheelChangedListener() {

            // Updates the label to the new name, passes the new position to the adapter and
            // redraws the wheel.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvValue.setText(nameList[wv.getCurrentItem()]);
                ((WheelAdapter) wv.getViewAdapter())
                        .setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }

        });

        // Shows the selected name in place of the preset; an empty list leaves the preset text as
        // it is.
        if (nameList!=null&&nameList.length>0) {
            tvValue.setText(nameList[wv.getCurrentItem()]);
        }

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the host the position, e.g. 0 for the first source, which maps to
                // mlist.get(0).
                listner.onSourceOkClick(wv.getCurrentItem());
            }
        });
        Button btnCance = (Button) view.findViewById(R.id.btnCance);
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onSourceCanceClick();
            }
        });
        return view;
    }

    public interface OnSourceClickLinstner {

        /** 回调方法，选中，传递选中项的位置 */
        void onSourceOkClick(int index);

        void onSourceCanceClick();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host Activity must implement the callback interface; the cast
        // fails with a ClassCastException otherwise.
        try {
            listner = (OnSourceClickLinstner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnSourceClickLinstner");
        }
    }

    /**
     * Drops the static Activity reference when the fragment leaves its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

}
