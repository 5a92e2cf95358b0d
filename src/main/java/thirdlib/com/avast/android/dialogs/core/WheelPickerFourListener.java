package thirdlib.com.avast.android.dialogs.core;

/**
 * Result of the four-wheel (house type) picker dialog: the chosen values joined with commas.
 */
public interface WheelPickerFourListener {

    void onFourWheelOk(int requestCode, String value);

    void onFourWheelCancel(int requestCode);
}
