package thirdlib.com.avast.android.dialogs.core;

import com.valtavan.callback.IDisplay;

/**
 * Result of a one-wheel picker dialog.
 */
public interface WheelPickerOneListener {

    void onSingleWheelOk(int requestCode, IDisplay item);

    void onSingleWheelCancel(int requestCode);
}
