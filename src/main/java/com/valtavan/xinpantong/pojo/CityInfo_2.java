package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 开户城市 (按省份查询)
 */
public class CityInfo_2 implements Serializable {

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
