/*
 * Lists three dial modes, each with a Chinese label returned by getDesc.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 外呼模式枚举类
 */
public enum  DialModelEnum {
	BEELINE("直呼"),
	DOUBLE_CALL("双呼"),
	THREE_CALL("三呼")
	;

	private String desc;
	private DialModelEnum(String desc) {
		this.desc = desc;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
	public String getDesc() {
		return desc;
	}
}
