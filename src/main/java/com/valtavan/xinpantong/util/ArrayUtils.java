package com.valtavan.xinpantong.util;

import java.util.List;

public class ArrayUtils {

	/**
	 * null 或没有元素时为 true
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
