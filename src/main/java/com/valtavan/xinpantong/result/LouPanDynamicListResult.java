/*
 * Typed response whose data is a list of LouPanDynamic, added to JsonResult. It stays null until
 * set.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.LouPanDynamic;

import java.util.List;

public class LouPanDynamicListResult extends JsonResult {

	private List<LouPanDynamic> data;

	public List<LouPanDynamic> getData() {
		return data;
	}

	public void setData(List<LouPanDynamic> data) {
		this.data = data;
	}

	
}
