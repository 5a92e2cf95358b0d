/*
 * Returns true as soon as any given field is blank after trimming; with no fields it returns
 * false.
 */
package com.valtavan.xinpantong.util;

import android.text.TextUtils;
import android.widget.EditText;

public class EditTextUtils {

	public static boolean isEmpty(EditText... ets) {
		for (EditText et : ets) {
			if (TextUtils.isEmpty(et.getText().toString().trim()))
				return true;
		}
		return false;

	}
}
