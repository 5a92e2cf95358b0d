package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

/**
 * 港口房源详情 (我的房源 -> 房源详情, 编辑房源)
 */
public class RoomDetail implements Serializable {

	public String houseId;
	/** SALE / RENT */
	public String bizType;
	/** 房源状态: NEW, ENABLED, OVERDUE ... */
	public String roomStatus;
	public String roomTitle;
	public String roomDescription;
	public String roomType;
	public String roomPrice;
	public String roomArea;
	public String roomBedRoom;
	public String roomLivingRoom;
	public String roomBathRoom;
	public String roomFloor;
	public String roomTotalFloor;
	public String roomDecoration;
	public String roomDirection;
	public String gradenName;
	public String areaName;
	public String address;
	public String shareUrl;

	public String rentTypeId;
	public String rentTypeName;
	public String leaseId;
	public String leaseName;

	/** 满五唯一 */
	private boolean year5Unique;
	/** 满两年 */
	private boolean year5;
	/** 红本在手 */
	private boolean propertyState;
	/** 有钥匙 */
	private boolean keyNumber;

	/** 设施名称 */
	public List<String> facility;
	public List<FacilityBean> facilityList;
	/** 房源标签名称 */
	public List<String> roomLable;
	public List<RoomLable> roomLableDetialList;
	public List<BrightspotnItem> sellingPointList;
	public Ambitus ambitus;

	public List<PictureItem> layoutPictures;
	public List<PictureItem> indoorPictures;
	public List<PictureItem> gardenPictures;

	/** O2O 房源以点评代替描述 */
	public boolean isO2ORoomComment;
	/** 是否实勘房源 */
	public boolean isSurveyRoomComment;
	/** 点评内容 */
	public List<CommentBean> comments;
	/** 点评标题 */
	public List<CommentListBean> commentList;

	/** 是否已认证, 未认证时提示 authTitle / authContent */
	public boolean hasAuth;
	public String authTitle;
	public String authContent;

	public String getRoomType() {
		return roomType;
	}

	public String getRoomPrice() {
		return roomPrice;
	}

	public String getRoomArea() {
		return roomArea;
	}

	public String getRoomBedRoom() {
		return roomBedRoom;
	}

	public String getRoomLivingRoom() {
		return roomLivingRoom;
	}

	public String getRoomFloor() {
		return roomFloor;
	}

	public String getRoomDecoration() {
		return roomDecoration;
	}

	public String getRoomDirection() {
		return roomDirection;
	}

	public String getGradenName() {
		return gradenName;
	}

	public boolean isYear5Unique() {
		return year5Unique;
	}

	public boolean isYear5() {
		return year5;
	}

	public boolean isPropertyState() {
		return propertyState;
	}

	public boolean isKeyNumber() {
		return keyNumber;
	}

	public List<PictureItem> getLayoutPictures() {
		return layoutPictures;
	}

	public List<PictureItem> getIndoorPictures() {
		return indoorPictures;
	}

	public static class FacilityBean implements Serializable {
		public String facilityId;
		public String facilityName;
	}

	public static class RoomLable implements Serializable {
		public String roomLabelId;
		public String roomLabelName;
	}

	public static class CommentBean implements Serializable {
		public String key;
		public String value;
		public String desc;
	}

	public static class CommentListBean implements Serializable {
		public String key;
		public String value;
	}
}
