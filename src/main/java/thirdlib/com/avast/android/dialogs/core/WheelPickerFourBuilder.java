package thirdlib.com.avast.android.dialogs.core;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Builds the house type picker: the values of its bedroom, living room, bathroom and kitchen
 * wheels and their start positions.
 */
public class WheelPickerFourBuilder extends BaseDialogBuilder<WheelPickerFourBuilder> {

    public WheelPickerFourBuilder(Context context, FragmentManager fragmentManager,
                                  Class<? extends BaseDialogFragment> clazz) {
        super(context, fragmentManager, clazz);
    }

    @Override
    protected WheelPickerFourBuilder self() {
        return this;
    }

    public WheelPickerFourBuilder setDataLists(ArrayList<String> bedroom, ArrayList<String> livingroom,
                                               ArrayList<String> bathroom, ArrayList<String> kitchen) {
        mArgs.putSerializable("bedroom_datalist", bedroom);
        mArgs.putSerializable("livingroom_datalist", livingroom);
        mArgs.putSerializable("bathroom_datalist", bathroom);
        mArgs.putSerializable("kitchen_datalist", kitchen);
        return this;
    }

    public WheelPickerFourBuilder setCurrents(int bedroom, int livingroom, int bathroom, int kitchen) {
        mArgs.putInt("bedroom_current", bedroom);
        mArgs.putInt("livingroom_current", livingroom);
        mArgs.putInt("bathroom_current", bathroom);
        mArgs.putInt("kitchen_current", kitchen);
        return this;
    }
}
