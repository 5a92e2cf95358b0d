/*
 * Typed response whose data is one UnReadMessageCountInfo, added to JsonResult. It stays null
 * until set.
 */
package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.UnReadMessageCountInfo;

public class UnReadMessageCountResult extends JsonResult {
	private UnReadMessageCountInfo data;

	public UnReadMessageCountInfo getData() {
		return data;
	}

	public void setData(UnReadMessageCountInfo data) {
		this.data = data;
	}
	
}
