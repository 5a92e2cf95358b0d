/*
 * Wheel picker over a list of BaseModel entries, showing each entry's name. newInstance keeps the
 * host, the preset name and the list in static fields shared by every instance. onCreateView
 * copies the names into nameList, selects the matching position, and wires the wheel and both
 * buttons. OK reports the selected position, which the host maps back into the list it passed in;
 * Cancel only notifies. onAttach binds the host Activity as the callback target.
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
import com.valtavan.erp.model.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 楼盘；格式：BaseModel
 */
public class BuildingsFragment extends Fragment {

    static String mArea;

    /**
     * Assigned in onAttach from the host Activity; both button handlers call it.
     */
    OnBuildingClickLinstner listner;

    static ArrayList<BaseModel> mlist;

    static Activity mActivity;

    private String[] nameList;

    /**
     * Must be called before the view is created; positions reported by OK refer to this list.
     */
    public static Fragment newInstance(Activity acticvity, String area,ArrayList<BaseModel> list) {
        mActivity = acticvity;
        mArea = area;
        mlist=list;
        Fragment dd = new BuildingsFragment();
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

        // Names are copied in list order, so a wheel position equals the matching index in mlist;
        // a null list gives an empty array rather than an exception.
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
        // Needs nameList built above, which is empty when mlist is null. With duplicate names
        // indexOf picks the first match; a missing name falls back to 0.
        int index = Arrays.asList(nameList).indexOf(mArea);
        if (index == -1) {
            index = 0;
        }
        wv.setViewAdapter(new WheelAdapter(getActivity(), nameList, index));
        wv.setCurrentItem(index);

        wv.addChangingListener(new OnWheelChangedListener() {

            // Shows the newly selected name and keeps the adapter's current value matched to the
            // wheel, then redraws it.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvValue.setText(nameList[wv.getCurrentItem()]);
                ((WheelAdapter) wv.getViewAdapter())
                        .setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }

        });

        // Replaces the preset label with the selected name; skipped for an empty list, so any
        // preset text stays.
        if (nameList!=null&&nameList.length>0) {
            tvValue.setText(nameList[wv.getCurrentItem()]);
        }

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position, not the name; for example, the third name gives index 2,
                // which is mlist.get(2).
                listner.onBuildingOkClick(wv.getCurrentItem());
            }
        });
        Button btnCance = (Button) view.findViewById(R.id.btnCance);
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onBuildingCanceClick();
            }
        });
        return view;
    }

    public interface OnBuildingClickLinstner {

        /** 回调方法，选中，传递选中项的位置 */
        void onBuildingOkClick(int index);

        void onBuildingCanceClick();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host Activity must implement the callback interface; the cast
        // fails with a ClassCastException otherwise.
        try {
            listner = (OnBuildingClickLinstner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnSourceClickLinstner");
        }
    }

}
