/*
 * Shows a dialog with one wheel listing the display names of the IDisplay list passed in its
 * arguments, optionally starting on a given index. OK reports the picked IDisplay and Cancel
 * reports only the request code, to every WheelPickerOneListener found at click time, and the
 * dialog is dismissed afterwards. createBuilder gives callers a WheelPickerOneBuilder tied to this
 * class, and the dialog reads its input from the "dataList" and "current" argument keys.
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
import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

import thirdlib.com.avast.android.dialogs.core.BaseDialogFragment;
import thirdlib.com.avast.android.dialogs.core.WheelPickerOneBuilder;
import thirdlib.com.avast.android.dialogs.core.WheelPickerOneListener;

public class RelationFragment extends BaseDialogFragment {

    public RelationFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Passing RelationFragment.class makes the builder produce this fragment type rather than a
     * generic dialog.
     */
    public static WheelPickerOneBuilder createBuilder(Context contex, FragmentManager fragmentManager) {
        return new WheelPickerOneBuilder(contex,
                fragmentManager,
                RelationFragment.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_relation;
    }

    /**
     * Looked up through the base class on every click and not cached, so listeners registered
     * after the dialog opened are still notified.
     */
    protected List<WheelPickerOneListener> getDialogListeners() {
        return getDialogListeners(WheelPickerOneListener.class);
    }


    @Override
    public void initDialogListener(final Dialog dialog) {
        final WheelPicker wheelPicker = (WheelPicker) dialog.findViewById(R.id.wp_relation);
        Bundle bundle = getArguments();
        // Wheel rows are built in the same order as dataList, so a wheel position is also an index
        // into dataList; if the "dataList" key is absent, the loop below throws a
        // NullPointerException.
        final List<IDisplay> dataList = (List<IDisplay>) bundle.getSerializable("dataList");
        List<String> listdata = new ArrayList<>();
        for (IDisplay bean : dataList) {
            listdata.add(bean.getDisplayName());
        }
        wheelPicker.setData(listdata);
        // -1 is the default and means no preselection; for example, current = 2 starts the wheel
        // on the third name.
        int current = bundle.getInt("current", -1);
        if(current != -1){
            wheelPicker.setSelectedItemPosition(current);
        }
        Button btnok = (Button) dialog.findViewById(R.id.btnOk);
        btnok.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                for (WheelPickerOneListener wheelPickerOneListener : getDialogListeners()) {
                    // The wheel holds only strings, so the picked position is mapped back to the
                    // original IDisplay by index; mRequestCode lets one listener tell several
                    // pickers apart.
                    wheelPickerOneListener.onSingleWheelOk(mRequestCode,dataList.get(wheelPicker.getCurrentItemPosition()));
                }
                // Dismissal comes only after every listener has been told about the choice.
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
                for (WheelPickerOneListener wheelPickerOneListener : getDialogListeners()) {
                    // Cancel passes no item, only the request code, and then closes the dialog in
                    // the same way as OK.
                    wheelPickerOneListener.onSingleWheelCancel(mRequestCode);
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }
}
