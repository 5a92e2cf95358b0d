/*
 * Counts a null result as failure; otherwise the result's own isSuccess decides.
 */
package com.valtavan.xinpantong.util;

import com.valtavan.xinpantong.result.JsonResult;

public class JsonResultUtils {

	public static boolean isSuccess(JsonResult jr) {
		return jr != null && jr.isSuccess();
	}
}
