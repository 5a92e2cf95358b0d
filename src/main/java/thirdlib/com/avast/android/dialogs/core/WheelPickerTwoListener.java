package thirdlib.com.avast.android.dialogs.core;

import com.valtavan.erp.model.AllDistrictBean;
import com.valtavan.erp.model.DistrictBean;

/**
 * Result of the area / sub-area picker dialog.
 */
public interface WheelPickerTwoListener {

    void onTwoWheelOk(int requestCode, AllDistrictBean area, DistrictBean subArea);

    void onTwoWheelCancel(int requestCode);
}
