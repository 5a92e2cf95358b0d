/*
 * Typed response whose data is a list of OriginsInfo, added to JsonResult. It stays null until
 * set.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.OriginsInfo;

import java.util.List;

public class OriginsResult extends JsonResult{
	private List<OriginsInfo> data;

	public List<OriginsInfo> getData() {
		return data;
	}

	public void setData(List<OriginsInfo> data) {
		this.data = data;
	}
	
}
