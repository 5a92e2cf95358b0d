/*
 * Shows the names of a BaseModel list on a wheel picker with a value label and OK and Cancel
 * buttons that report to the host activity. newInstance keeps the activity, list and start index
 * in static fields and also copies the names and index into the arguments. onCreateView prefers
 * the static list and falls back to the arguments only when it is null. The host must implement
 * OnBuildingClickLinstner, which onAttach checks.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.adatper.WheelAdapter;
import com.valtavan.erp.model.BaseModel;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class ApponitmentTimeFragment extends AnalyticsFragment {
    /**
     * These are static and shared by all instances, so each newInstance call overwrites them and
     * the latest call decides what any later view shows.
     */
    static Activity mActivity;
    static ArrayList<BaseModel> mlist;
    static int index = 0;
    OnBuildingClickLinstner listner;

    /**
     * Starts the wheel at index 0.
     */
    public static Fragment newInstance(Activity acticvity, ArrayList<BaseModel> list) {
        mActivity = acticvity;
        mlist = list;
        index = 0;
        Fragment fragment = new ApponitmentTimeFragment();
        fragment.setArguments(buildArgs(list, index));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whell, null);
        final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        final WheelView wv = (WheelView) view.findViewById(R.id.wv);
        // The argument bundle is read only when the static list is null, as it is when the process
        // has been recreated.
        if (mlist != null) {

            nameList = new String[mlist.size()];

            for (int i = 0; i < mlist.size(); i++) {
                String name = mlist.get(i).getName();
                nameList[i] = name;
            }

        } else if (getArguments() != null) {
            nameList = getArguments().getStringArray(ARG_NAMES);
            // Writes the static index, so restoring from the arguments also affects other
            // instances.
            index = getArguments().getInt(ARG_INDEX, 0);
        }

        // Uses the attached activity when no activity was passed statically.
        wv.setViewAdapter(new WheelAdapter(mActivity != null ? mActivity : getActivity(), nameList, index));
        wv.setCurrentItem(index);
        // On every change the label and the adapter's current value follow the new item, and the
        // wheel is redrawn so the highlight moves.
        wv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvValue.setText(nameList[wv.getCurrentItem()]);

                ((WheelAdapter) wv.getViewAdapter()).setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }
        });
        tvValue.setText(nameList[wv.getCurrentItem()]);


        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the wheel position, which is an index into the list passed to
                // newInstance.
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
        public void onBuildingOkClick(int index);

        public void onBuildingCanceClick();
    }


    /**
     * Fails at once with a ClassCastException when the host does not implement the callback
     * interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listner = (OnBuildingClickLinstner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnSourceClickLinstner");
        }
    }


    private String[] nameList;

    private static final String ARG_NAMES = "names";
    private static final String ARG_INDEX = "index";

    /**
     * Keeps only the names, as a String array, plus the start index; with a null list only the
     * index is stored.
     */
    private static Bundle buildArgs(ArrayList<BaseModel> list, int start) {
        Bundle args = new Bundle();
        if (list != null) {
            String[] names = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                names[i] = list.get(i).getName();
            }
            args.putStringArray(ARG_NAMES, names);
        }
        args.putInt(ARG_INDEX, start);
        return args;
    }


    /**
     * Works like the two-argument overload but starts the wheel at complainTypeIndex.
     */
    public static Fragment newInstance(BaseActivity acticvity, ArrayList<BaseModel> list, int complainTypeIndex) {
        mActivity = acticvity;
        mlist = list;
        index = complainTypeIndex;
        Fragment fragment = new ApponitmentTimeFragment();
        fragment.setArguments(buildArgs(list, index));
        return fragment;
    }
}
