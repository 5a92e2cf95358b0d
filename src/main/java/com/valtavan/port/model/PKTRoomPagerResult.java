package com.valtavan.port.model;

/**
 * 带看PK台房源分页结果: 成功码 C0000, 失败时提示 msg.
 */
public class PKTRoomPagerResult {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
