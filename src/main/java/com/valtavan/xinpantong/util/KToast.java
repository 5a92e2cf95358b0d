package com.valtavan.xinpantong.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class KToast {

	public static void show(Context context, String msg, int duration) {
		if (context != null) {
			Toast.makeText(context.getApplicationContext(), msg, duration).show();
		}
	}

	public static void showShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}
}
