/*
 * Shows one wheel picker over the names passed to newInstance and reports the chosen row index, or
 * a cancel, to a host activity that implements OnGardenTypeClickLinstner. The name list is held in
 * a static field and also stored in the argument bundle, which is read only when the static list
 * is null. The first row is found by looking up mArea in the list, and a label above the wheel
 * tracks the selected name.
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

/***
 *
 * @describe:物业类别
 *
 */
public class GardenTypeFragment extends Fragment {
    /**
     * Static, so every instance shows the list from the most recent newInstance call.
     */
    private static String[] nameList;
    static Activity mActivity;
    static String mArea;

    public static Fragment newInstance(Activity acticvity,
                                       String[] list) {
        mActivity = acticvity;
        nameList = list;
        Fragment dd = new GardenTypeFragment();
        Bundle args = new Bundle();
        args.putStringArray("nameList", list);
        dd.setArguments(args);
        return dd;
    }

    OnGardenTypeClickLinstner listner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whell, null);
        final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        // Shows mArea when it is non-empty; the setup below overwrites this label with the
        // selected name anyway.
        if (!TextUtils.isEmpty(mArea))
            tvValue.setText(mArea);

        final WheelView wv = (WheelView) view.findViewById(R.id.wv);
        if (nameList == null && getArguments() != null)
            nameList = getArguments().getStringArray("nameList");
        // An mArea that is null or not in the list gives -1, so the wheel starts on row 0.
        int index = Arrays.asList(nameList).indexOf(mArea);
        if (index == -1)
            index = 0;
        wv.setViewAdapter(new WheelAdapter(getActivity(), nameList,index));
        wv.setCurrentItem(index);
        // On each change the label shows the new name and the adapter's highlight index follows
        // newValue before the wheel redraws.
        wv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvValue.setText(nameList[wv.getCurrentItem()]);
                ((WheelAdapter) wv.getViewAdapter()).setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }
        });

        // Replaces any mArea text with the name of the row actually selected.
        tvValue.setText(nameList[wv.getCurrentItem()]);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row index into the list given to newInstance, not the name.
                listner.onGardenTypeOkClick(wv.getCurrentItem());
            }
        });
        Button btnCance = (Button) view.findViewById(R.id.btnCance);
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onGardenTypeCanceClick();
            }
        });
        return view;
    }

    public interface OnGardenTypeClickLinstner {
        void onGardenTypeOkClick(int position);
        void onGardenTypeCanceClick();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement OnGardenTypeClickLinstner fails here with
            // ClassCastException, so the button handlers can call listner directly.
            listner = (OnGardenTypeClickLinstner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnGardenTypeClickLinstner");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
}
