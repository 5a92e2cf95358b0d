package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

/**
 * 港口房源编辑信息 (编辑房源, 本地暂存)
 */
public class RoomEditInfo implements Serializable {

	public String roomCommentId;
	public String houseId;
	/** SALE / RENT */
	public String bizType;
	/** 房源状态: EDIT, OVERDUE, ENABLED ... */
	public String roomStatus;
	public String roomTitle;
	public String roomDescription;
	public String roomPrice;
	public String roomArea;
	public String roomBedRoom;
	public String roomLivingRoom;
	public String roomBathRoom;
	public String roomFloor;
	public String roomTotalFloor;
	public RoomType roomType;
	public RoomDecoration roomDecoration;
	public RoomDirection roomDirection;
	public String gradenId;
	public String gradenName;

	public String rentTypeId;
	public String rentTypeName;
	public String leaseId;
	public String leaseName;

	public List<Shesi> facilityList;
	public List<RoomLabel> roomLableDetialList;
	public List<SellingPoint> sellingPointList;

	private List<PictureItem> innerPictures;
	private List<PictureItem> layoutPictures;
	private List<PictureItem> gardenPictures;

	public RoomType getRoomType() {
		return roomType;
	}

	public RoomDecoration getRoomDecoration() {
		return roomDecoration;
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

	public String getGradenName() {
		return gradenName;
	}

	public List<PictureItem> getInnerPictures() {
		return innerPictures;
	}

	public List<PictureItem> getLayoutPictures() {
		return layoutPictures;
	}

	public List<PictureItem> getGardenPictures() {
		return gardenPictures;
	}

	public void setRentTypeId(String rentTypeId) {
		this.rentTypeId = rentTypeId;
	}

	public void setRentTypeName(String rentTypeName) {
		this.rentTypeName = rentTypeName;
	}

	public void setLeaseId(String leaseId) {
		this.leaseId = leaseId;
	}

	public void setLeaseName(String leaseName) {
		this.leaseName = leaseName;
	}

	public void setFacilityList(List<Shesi> facilityList) {
		this.facilityList = facilityList;
	}

	public void setRoomLableDetialList(List<RoomLabel> roomLableDetialList) {
		this.roomLableDetialList = roomLableDetialList;
	}

	public void setSellingPointList(List<SellingPoint> sellingPointList) {
		this.sellingPointList = sellingPointList;
	}

	public static class RoomType implements Serializable {
		public String roomTypeCode;
		public String roomTypeName;
	}

	public static class RoomDecoration implements Serializable {
		public String roomDecorationCode;
		public String roomDecorationName;
	}

	public static class RoomDirection implements Serializable {
		public String roomDirectionCode;
		public String roomDirectionName;
	}
}
