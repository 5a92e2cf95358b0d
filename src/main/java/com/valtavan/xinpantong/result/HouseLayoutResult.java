/*
 * Typed response whose data is a list of HouseLayoutInfo, added to JsonResult. It stays null until
 * set.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.HouseLayoutInfo;

import java.util.List;

public class HouseLayoutResult extends JsonResult {

	private List<HouseLayoutInfo> data;

	public List<HouseLayoutInfo> getData() {
		return data;
	}

	public void setData(List<HouseLayoutInfo> data) {
		this.data = data;
	}
	
}
