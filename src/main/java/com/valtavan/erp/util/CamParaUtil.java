/*
 * Camera parameter helpers: one picks a size from a list by a width threshold, and two test
 * whether a focus mode or an image format is in a supported list.
 */
package com.valtavan.erp.util;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CamParaUtil {

    /**
     * Sorts the caller's list in place by ascending width, then returns the first size wider than
     * th. Example: widths 640, 1280, 1920 with th 1280 give 1920. defaultSize is used only for a
     * null or empty list.
     */
    public static Camera.Size getSize(List<Camera.Size> sizes, int th, Camera.Size defaultSize) {
        if (sizes == null || sizes.isEmpty()) {
            return defaultSize;
        }
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                if (lhs.width == rhs.width) {
                    return 0;
                } else if (lhs.width > rhs.width) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        int i = 0;
        for (Camera.Size s : sizes) {
            if (s.width > th) {
                break;
            }
            i++;
        }
        // No width exceeded th, so the loop ran past the end; stepping back returns the widest
        // size. With th 2000 in the example above, the result is 1920.
        if (i == sizes.size()) {
            i--;
            return sizes.get(i);
        }
        return sizes.get(i);
    }

    public static boolean isSupportedFocusMode(List<String> focusList, String item) {
        for (int i = 0; i < focusList.size(); i++) {
            if (item.equals(focusList.get(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportedFormats(List<Integer> formats, int item) {
        for (int i = 0; i < formats.size(); i++) {
            // Each Integer is unboxed for the comparison, so values are compared numerically.
            if (item == formats.get(i)) {
                return true;
            }
        }
        return false;
    }
}
