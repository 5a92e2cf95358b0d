/*
 * Typed response whose data is a single LouPanDetailsInfo, added to JsonResult. It stays null
 * until set.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.LouPanDetailsInfo;

public class LouPanDetailsResult extends JsonResult {

	private LouPanDetailsInfo data;

	public LouPanDetailsInfo getData() {
		return data;
	}

	public void setData(LouPanDetailsInfo data) {
		this.data = data;
	}

	
	
	
}
