package thirdlib.com.avast.android.dialogs.core;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Builds a one-wheel picker: the items (shown by their display names) and the start position.
 */
public class WheelPickerOneBuilder extends BaseDialogBuilder<WheelPickerOneBuilder> {

    public WheelPickerOneBuilder(Context context, FragmentManager fragmentManager,
                                 Class<? extends BaseDialogFragment> clazz) {
        super(context, fragmentManager, clazz);
    }

    @Override
    protected WheelPickerOneBuilder self() {
        return this;
    }

    public WheelPickerOneBuilder setDataList(ArrayList<?> dataList) {
        mArgs.putSerializable("dataList", dataList);
        return this;
    }

    public WheelPickerOneBuilder setCurrent(int current) {
        mArgs.putInt("current", current);
        return this;
    }
}
