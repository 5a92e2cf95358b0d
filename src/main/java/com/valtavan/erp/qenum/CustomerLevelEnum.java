/*
 * Lists four customer-level constants, BRANCH through COMPANY; getDesc and the IDisplay method
 * getDisplayName both return the same Chinese label.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**进线公客级别
 */
public enum CustomerLevelEnum implements IDisplay{
	BRANCH("进线店铺公客"),
	AREA("进线片区公客"),
	REGION("进线大区公客"),
	COMPANY("进线公司公客");
	
	private String desc;

	private CustomerLevelEnum(String desc){
		this.desc=desc;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
	public String getDesc() {
		return desc;
	}

	@Override
	public String getDisplayName() {
		return desc;
	}
}
