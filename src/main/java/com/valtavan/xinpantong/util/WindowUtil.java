package com.valtavan.xinpantong.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class WindowUtil {

	/**
	 * 屏幕尺寸
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
