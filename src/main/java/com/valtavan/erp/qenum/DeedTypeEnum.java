package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 房产证类型
 */
public enum DeedTypeEnum {

    /**
     * ---DeedTypeEnum 房产证类型
     * 	NUMBER //证件号
     * 	CERTIFICATE //房产证号
     */
	NUMBER,
	CERTIFICATE;

	/**
	 * These constants carry no label; only name() and ordinal() identify them.
	 */
	DeedTypeEnum() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
}
