/*
 * A dialog with two linked wheel pickers, one for the area and one for its sub-area, created
 * through WheelPickerTwoBuilder. The lists and initial positions come from the arguments. Choosing
 * a new area replaces the sub-area wheel's data with that area's subArea list. OK reports the
 * selected pair to each registered WheelPickerTwoListener with the request code, Cancel reports a
 * cancel, and both close the dialog.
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
import com.valtavan.erp.model.AllDistrictBean;
import com.valtavan.erp.model.DistrictBean;

import java.util.List;

import thirdlib.com.avast.android.dialogs.core.BaseDialogFragment;
import thirdlib.com.avast.android.dialogs.core.WheelPickerTwoBuilder;
import thirdlib.com.avast.android.dialogs.core.WheelPickerTwoListener;

public class CityAreaFragment extends BaseDialogFragment {

    /**
     * The builder is bound to this class, so it creates this dialog.
     */
    public static WheelPickerTwoBuilder createBuilder(Context contex, FragmentManager fragmentManager) {
        return new WheelPickerTwoBuilder(contex,
                fragmentManager, CityAreaFragment.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city_area;
    }

    /**
     * Returns the registered listeners of the WheelPickerTwoListener type; these receive OK and
     * Cancel.
     */
    protected List<WheelPickerTwoListener> getDialogListeners() {
        return getDialogListeners(WheelPickerTwoListener.class);
    }

    /**
     * Shared by the area listener and the OK button, so OK reads from the sub-area list that is
     * currently shown.
     */
    List<DistrictBean> subAreaDataList;

    @Override
    public void initDialogListener(Dialog dialog) {

        final WheelPicker areaWheelPicker = (WheelPicker) dialog.findViewById(R.id.wp_area);

        final WheelPicker subAreaWheelPicker = (WheelPicker) dialog.findViewById(R.id.wp_sub_area);

        // 读取区域、片区数据及当前选中位置
        final Bundle args = getArguments();

        // districtList is indexed by the area wheel's position in the area listener, while
        // areaDataList feeds that wheel, so the two lists are expected to share an order.
        final List<AllDistrictBean> districtList = (List<AllDistrictBean>) args.getSerializable("alldistrict_datalist");

        final List<AllDistrictBean> areaDataList = (List<AllDistrictBean>) args.getSerializable("area_datalist");

        subAreaDataList = (List<DistrictBean>) args.getSerializable("sub_area_datalist");

        areaWheelPicker.setData(areaDataList);
        subAreaWheelPicker.setData(subAreaDataList);

        // -1 is the default when no position was passed, and in that case the wheel is left where
        // setData put it.
        int bedroomCurrent = args.getInt("area_current", -1);
        int livingroomCurrent = args.getInt("sub_area_current", -1);

        if (bedroomCurrent != -1) {
            areaWheelPicker.setSelectedItemPosition(bedroomCurrent);
        }

        if (livingroomCurrent != -1) {
            subAreaWheelPicker.setSelectedItemPosition(livingroomCurrent);
        }

        areaWheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Uses the picker's current position instead of the callback's position argument
                // to find the area's sub-areas.
                AllDistrictBean allDistrictBean = districtList.get(areaWheelPicker.getCurrentItemPosition());
                subAreaDataList = allDistrictBean.subArea;
                subAreaWheelPicker.setData(allDistrictBean.subArea);
            }
        });

        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (WheelPickerTwoListener listener : getDialogListeners()) {
                    // The selection is read again for each listener. With no listeners, nothing is
                    // reported, but the dialog is still dismissed.
                    AllDistrictBean area = areaDataList.get(areaWheelPicker.getCurrentItemPosition());
                    DistrictBean subArea = subAreaDataList.get(subAreaWheelPicker.getCurrentItemPosition());

                    listener.onTwoWheelOk(mRequestCode, area, subArea);
                }
                CityAreaFragment.this.dismiss();

            }
        });

        final Button btnCance = (Button) dialog.findViewById(R.id.btnCancel);
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel passes only the request code, with no selection.
                for (WheelPickerTwoListener listener : getDialogListeners()) {
                    listener.onTwoWheelCancel(mRequestCode);
                }
                CityAreaFragment.this.dismiss();
            }
        });

    }

}
