package com.valtavan.xinpantong.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 户型 (客户意向户型): name 为编码, desc 为显示名称; rooms 为可选的户型
 */
public class HouseLayoutInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String desc;
	private List<HouseLayoutInfo> rooms;

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public List<HouseLayoutInfo> getRooms() {
		return rooms;
	}

	public void setRooms(List<HouseLayoutInfo> rooms) {
		this.rooms = rooms;
	}
}
