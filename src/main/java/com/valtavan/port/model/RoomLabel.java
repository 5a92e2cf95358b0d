package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 房源编辑信息中的房源标签
 */
public class RoomLabel implements Serializable {
	public String roomLabelId;
	public String roomLabelName;

	public void setRoomLabelId(String roomLabelId) {
		this.roomLabelId = roomLabelId;
	}

	public void setRoomLabelName(String roomLabelName) {
		this.roomLabelName = roomLabelName;
	}
}
