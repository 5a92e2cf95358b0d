/*
 * Lists the application types, each pairing a constant with a Chinese label read through getDesc.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 申请类型枚举
 */
public enum ApplicationTypeEnum {

	TRANSACTION_REPORT_APPLY("转成交申请"),
	UPLOADPIC("上传图片"),
	CHANGESTATE("修改房源状态"),
	CHANGERENTPERSON("改租拓房人"),
	CHANGESALEPERSON("改售拓房人"),
	CHANGEPERSON("改拓房人"),
	CHANGEKEYPERSON("修改收钥匙人"),
	COMPLAIN("房源投诉"),
	TO_PRIVATE("申请转私")
	;

	private String desc;
	private ApplicationTypeEnum(String desc) {
		this.desc = desc;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
	public String getDesc() {
		return desc;
	}
	/**
	 * Changes the label on the shared constant, so every later getDesc call anywhere sees the new
	 * text.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
