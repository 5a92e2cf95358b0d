package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 楼盘相册的图片类型
 */
public class PhotoTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String desc;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
