package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 楼盘联系人 (驻场, 经纪人)
 */
public class GardenContacterInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
