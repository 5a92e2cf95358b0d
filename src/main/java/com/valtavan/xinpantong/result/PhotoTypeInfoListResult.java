/*
 * Typed response whose data is a list of PhotoTypeInfo, added to JsonResult. It stays null until
 * set.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.PhotoTypeInfo;

import java.util.List;

public class PhotoTypeInfoListResult extends JsonResult {
	private List<PhotoTypeInfo> data;

	public List<PhotoTypeInfo> getData() {
		return data;
	}

	public void setData(List<PhotoTypeInfo> data) {
		this.data = data;
	}
	
}
