package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 开户省份
 */
public class ProvinceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String areaName;

	public int getId() {
		return id;
	}

	public String getAreaName() {
		return areaName;
	}
}
