/*
 * Typed response whose data holds a list of GardenContacterInfo on top of what JsonResult
 * provides. data stays null until it is set.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.GardenContacterInfo;

import java.util.List;

public class ContacterListResult extends JsonResult {
	private List<GardenContacterInfo> data;

	public List<GardenContacterInfo> getData() {
		return data;
	}

	public void setData(List<GardenContacterInfo> data) {
		this.data = data;
	}
	
}
