package cn.bingoogolapple.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen measures for the photo layouts, from the system display metrics (no context needed).
 */
public class BGAPhotoPickerUtil {

    private BGAPhotoPickerUtil() {
    }

    public static int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                Resources.getSystem().getDisplayMetrics());
    }

    /** Width of the screen in px. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
