/*
 * Wheel picker for a decoration value, listing the names from DecorationEnum.getNames. newInstance
 * stores the host and the preset in static fields, so every instance sees the latest call's
 * values. onCreateView selects the preset's position and updates the label as the wheel moves, and
 * the OK or Cancel button reports to the host Activity bound in onAttach. The label is not reset
 * after the initial selection, so it keeps the preset text until the wheel is scrolled.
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
import com.valtavan.erp.qenum.DecorationEnum;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class DecorationFragment extends Fragment {



    static String mDecoration;

    OnDecorationClickLinstner listner;

    static Activity mActivity;

    /**
     * Must be called before the view is created; a preset not among the names starts the wheel at
     * position 0.
     */
    public static Fragment newInstance(Activity acticvity, String Decoration) {
        mActivity = acticvity;
        mDecoration = Decoration;
        Fragment dd = new DecorationFragment();
        return dd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_whell, null);

        final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        if (!TextUtils.isEmpty(mDecoration)) {
            tvValue.setText(mDecoration);
        }
        final WheelView wv = (WheelView) view.findViewById(R.id.wv);

        final String[] names = DecorationEnum.getNames();
        // A null or unknown preset yields -1, which falls back to the first name.
        int index = Arrays.asList(names).indexOf(mDecoration);
        if (index == -1) {
            index = 0;
        }
        wv.setViewAdapter(new WheelAdapter(getActivity(), names, index));
        wv.setCurrentItem(index);

        wv.addChangingListener(new OnWheelChangedListener() {

            // Shows the new name, passes the new position to the adapter and redraws the wheel.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tvValue.setText(names[wv.getCurrentItem()]);
                ((WheelAdapter) wv.getViewAdapter())
                        .setCurrentValue(newValue);
                wv.invalidateWheel(false);
            }

        });

        

        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the selected name rather than its position.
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

    public interface OnDecorationClickLinstner {

       
        void onDecorationOkClick(String area);

        void onDecorationCanceClick();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host Activity must implement the callback interface; the cast
        // fails with a ClassCastException otherwise.
        try {
            listner = (OnDecorationClickLinstner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnbtnSendClickListener");
        }
    }

    /**
     * Clears the static Activity reference when the fragment is detached from its host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

}
