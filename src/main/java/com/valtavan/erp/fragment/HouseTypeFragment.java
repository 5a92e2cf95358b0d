/*
 * Dialog with four wheels for bedroom, living room, bathroom and kitchen options that returns the
 * combined choice to its listeners. createBuilder returns a WheelPickerFourBuilder for this class.
 * initDialogListener reads the four option lists and optional start positions from arguments,
 * fills the wheels, and wires the OK and cancel buttons. OK joins the four selected entries with
 * commas and sends that string with mRequestCode to each WheelPickerFourListener, cancel sends
 * only the request code, and both then dismiss the dialog.
 */
package com.valtavan.erp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.aigestudio.wheelpicker.WheelPicker;
import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.List;

import thirdlib.com.avast.android.dialogs.core.BaseDialogFragment;
import thirdlib.com.avast.android.dialogs.core.WheelPickerFourBuilder;
import thirdlib.com.avast.android.dialogs.core.WheelPickerFourListener;

public class HouseTypeFragment extends BaseDialogFragment {

    public HouseTypeFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Entry point for callers; the builder receives this class and the fragment manager.
     */
    public static WheelPickerFourBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new WheelPickerFourBuilder(context, fragmentManager, HouseTypeFragment.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_house_type;
    }

    /**
     * Narrows the base class lookup to listeners of type WheelPickerFourListener, which both
     * buttons notify.
     */
    protected List<WheelPickerFourListener> getDialogListeners() {
        return getDialogListeners(WheelPickerFourListener.class);
    }

    @Override
    public void initDialogListener(Dialog dialog) {
        final WheelPicker bedroomWheelPicker = (WheelPicker) dialog.findViewById(R.id.wp_bedroom);
        final WheelPicker livingroomWheelPicker = (WheelPicker) dialog.findViewById(R.id.wp_livingroom);
        final WheelPicker bathroomWheelPicker = (WheelPicker) dialog.findViewById(R.id.wp_bathroomroom);
        final WheelPicker kitchenWheelPicker = (WheelPicker) dialog.findViewById(R.id.wp_kitchen);

        Bundle bundle = getArguments();
        // Each list is read from arguments under its own key and fills its matching wheel; the
        // selected positions later index back into these same lists.
        final List<String> bedroomDataList = (List<String>) bundle.getSerializable("bedroom_datalist");
        final List<String> livingroomDataList = (List<String>) bundle.getSerializable("livingroom_datalist");
        final List<String> bathroomDataList = (List<String>) bundle.getSerializable("bathroom_datalist");
        final List<String> kitchenDataList = (List<String>) bundle.getSerializable("kitchen_datalist");

        bedroomWheelPicker.setData(bedroomDataList);
        livingroomWheelPicker.setData(livingroomDataList);
        bathroomWheelPicker.setData(bathroomDataList);
        kitchenWheelPicker.setData(kitchenDataList);

        // A value of -1 means no start position was given, and that wheel keeps its default
        // selection.
        int bedroomCurrent = bundle.getInt("bedroom_current", -1);
        int livingroomCurrent = bundle.getInt("livingroom_current", -1);
        int batnroomCurrent = bundle.getInt("bathroom_current", -1);
        int kitchenCurrent = bundle.getInt("kitchen_current", -1);
        if (bedroomCurrent != -1)
            bedroomWheelPicker.setSelectedItemPosition(bedroomCurrent);
        if (livingroomCurrent != -1)
            livingroomWheelPicker.setSelectedItemPosition(livingroomCurrent);
        if (batnroomCurrent != -1)
            bathroomWheelPicker.setSelectedItemPosition(batnroomCurrent);
        if (kitchenCurrent != -1)
            kitchenWheelPicker.setSelectedItemPosition(kitchenCurrent);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                for (WheelPickerFourListener listener : getDialogListeners()) {

                    // Built inside the loop, so the string is recomputed for each listener, always
                    // in bedroom, living room, bathroom, kitchen order. For example, selected
                    // entries "2", "1", "1" and "0" give "2,1,1,0".
                    String houseType = bedroomDataList.get(bedroomWheelPicker.getCurrentItemPosition()) + "," + livingroomDataList.get(livingroomWheelPicker.getCurrentItemPosition()) + "," + bathroomDataList.get(bathroomWheelPicker.getCurrentItemPosition()) + "," + kitchenDataList.get(kitchenWheelPicker.getCurrentItemPosition());
                    listener.onFourWheelOk(mRequestCode, houseType);
                }
                // Dismisses after notifying the listeners; with none registered, the dialog simply
                // closes.
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        Button btnCance = (Button) dialog.findViewById(R.id.btnCancel);
        btnCance.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                for (WheelPickerFourListener listener : getDialogListeners()) {
                    // Cancel reports only mRequestCode, with no selection.
                    listener.onFourWheelCancel(mRequestCode);
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

}
