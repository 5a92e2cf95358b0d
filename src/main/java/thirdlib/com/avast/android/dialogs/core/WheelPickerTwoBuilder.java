package thirdlib.com.avast.android.dialogs.core;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Builds the area / sub-area picker: all areas with their sub-areas, the areas of the first wheel,
 * the sub-areas shown first, and both start positions.
 */
public class WheelPickerTwoBuilder extends BaseDialogBuilder<WheelPickerTwoBuilder> {

    public WheelPickerTwoBuilder(Context context, FragmentManager fragmentManager,
                                 Class<? extends BaseDialogFragment> clazz) {
        super(context, fragmentManager, clazz);
    }

    @Override
    protected WheelPickerTwoBuilder self() {
        return this;
    }

    public WheelPickerTwoBuilder setAllDistrictDataList(ArrayList<?> list) {
        mArgs.putSerializable("alldistrict_datalist", list);
        return this;
    }

    public WheelPickerTwoBuilder setAreaDataList(ArrayList<?> list) {
        mArgs.putSerializable("area_datalist", list);
        return this;
    }

    public WheelPickerTwoBuilder setSubAreaDataList(ArrayList<?> list) {
        mArgs.putSerializable("sub_area_datalist", list);
        return this;
    }

    public WheelPickerTwoBuilder setAreaCurrent(int current) {
        mArgs.putInt("area_current", current);
        return this;
    }

    public WheelPickerTwoBuilder setSubAreaCurrent(int current) {
        mArgs.putInt("sub_area_current", current);
        return this;
    }
}
