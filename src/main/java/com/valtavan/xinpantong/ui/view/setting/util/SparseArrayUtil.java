/*
 * Treats a null SparseArray the same as one with no entries.
 */
package com.valtavan.xinpantong.ui.view.setting.util;

import android.util.SparseArray;

public class SparseArrayUtil {

	public static <E> boolean isEmpty(SparseArray<E> ss) {
		return ss == null || ss.size() == 0;
	}
}
