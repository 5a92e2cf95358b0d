package com.valtavan.port.model;

import com.valtavan.erp.model.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * 港口房源列表 (我的房源, 搜索房源): 成功码 C0000, 房源在 valueMap.roomCommentList,
 * 另带刷新/上架数量.
 */
public class PortRoomPagerResult extends ReturnResult<Object> {

	/** 今日剩余刷新次数 */
	public String leftRefreshCount;
	/** 今日已刷新次数 */
	public String refreshedCount;
	/** 剩余可上架数 */
	public String surplusCount;
	/** 已上架数 */
	public String upRoomCount;

	private ValueMap valueMap;

	public ValueMap getValueMap() {
		return valueMap;
	}

	public static class ValueMap implements Serializable {
		private List<RoomItem> roomCommentList;

		public List<RoomItem> getRoomCommentList() {
			return roomCommentList;
		}
	}

	/**
	 * 一套港口房源
	 */
	public static class RoomItem implements Serializable {
		public String roomCommentId;
		/** 房源状态名称 */
		public String roomStatus;
		/** 房源状态: NEW, ENABLED, OVERDUE, EDIT */
		public String roomStatusId;
		public String gradenName;
		public String buildingName;
		public String roomNumber;
		public String roomPrice;
		public String roomArea;
		public String roomBedRoom;
		public String roomLivingRoom;
		public String roomBathRoom;
		public String roomFloor;
		public String roomTotalFloor;
		public String navigationPicture;
		public String shareUrl;
		public String roomCreatTime;
		public String roomUpdateTime;
		public String roomRefreshTime;
		/** 昨日点击 */
		public int yesterdayCount;
		/** 批量操作时是否选中 (本地) */
		public boolean checked;

		public boolean isChecked() {
			return checked;
		}
	}
}
