package com.valtavan.port.model;

import com.valtavan.common.util.BeanUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 发布/编辑港口房源时提交的房源信息. equals 比较全部字段, 用来判断用户是否改动过.
 */
public class RoomBean implements Serializable {

	/** 面积 */
	private String area;
	private String bathRoom;
	private String bedRoom;
	/** SALE / RENT */
	private String bizType;
	/** 装修 */
	private String decoration;
	private String descTemplateId;
	private String descTemplateSource;
	private String description;
	/** 朝向 */
	private String direction;
	/** 设施 id, 逗号分隔 */
	private String facility;
	private String floor;
	private String gardenId;
	/** 小区图片 (JSON) */
	private String gardenPictures;
	/** 室内图片 (JSON) */
	private String indoorPictures;
	/** ERP 房源 id */
	private String internalID;
	/** 户型图片 (JSON) */
	private String layoutPictures;
	/** 租期 */
	private String lease;
	private String livingRoom;
	private String number;
	private String price;
	/** 出租方式 */
	private String renttype;
	private String roomCommentId;
	/** 房源标签 id, 逗号分隔 */
	private String roomLable;
	private String roomType;
	/** 卖点 id, 逗号分隔 */
	private String sellingPoints;
	/** 房源状态 (EDIT, ENABLED, ...) */
	private String status;
	private String title;
	private String titleTemplateId;
	private String titleTemplateSource;
	private String totalFloor;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBathRoom() {
		return bathRoom;
	}

	public void setBathRoom(String bathRoom) {
		this.bathRoom = bathRoom;
	}

	public String getBedRoom() {
		return bedRoom;
	}

	public void setBedRoom(String bedRoom) {
		this.bedRoom = bedRoom;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getDescTemplateId() {
		return descTemplateId;
	}

	public void setDescTemplateId(String descTemplateId) {
		this.descTemplateId = descTemplateId;
	}

	public String getDescTemplateSource() {
		return descTemplateSource;
	}

	public void setDescTemplateSource(String descTemplateSource) {
		this.descTemplateSource = descTemplateSource;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getGardenId() {
		return gardenId;
	}

	public void setGardenId(String gardenId) {
		this.gardenId = gardenId;
	}

	public String getGardenPictures() {
		return gardenPictures;
	}

	public void setGardenPictures(String gardenPictures) {
		this.gardenPictures = gardenPictures;
	}

	public String getIndoorPictures() {
		return indoorPictures;
	}

	public void setIndoorPictures(String indoorPictures) {
		this.indoorPictures = indoorPictures;
	}

	public String getInternalID() {
		return internalID;
	}

	public void setInternalID(String internalID) {
		this.internalID = internalID;
	}

	public String getLayoutPictures() {
		return layoutPictures;
	}

	public void setLayoutPictures(String layoutPictures) {
		this.layoutPictures = layoutPictures;
	}

	public String getLease() {
		return lease;
	}

	public void setLease(String lease) {
		this.lease = lease;
	}

	public String getLivingRoom() {
		return livingRoom;
	}

	public void setLivingRoom(String livingRoom) {
		this.livingRoom = livingRoom;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRenttype() {
		return renttype;
	}

	public void setRenttype(String renttype) {
		this.renttype = renttype;
	}

	public String getRoomCommentId() {
		return roomCommentId;
	}

	public void setRoomCommentId(String roomCommentId) {
		this.roomCommentId = roomCommentId;
	}

	public String getRoomLable() {
		return roomLable;
	}

	public void setRoomLable(String roomLable) {
		this.roomLable = roomLable;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getSellingPoints() {
		return sellingPoints;
	}

	public void setSellingPoints(String sellingPoints) {
		this.sellingPoints = sellingPoints;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleTemplateId() {
		return titleTemplateId;
	}

	public void setTitleTemplateId(String titleTemplateId) {
		this.titleTemplateId = titleTemplateId;
	}

	public String getTitleTemplateSource() {
		return titleTemplateSource;
	}

	public void setTitleTemplateSource(String titleTemplateSource) {
		this.titleTemplateSource = titleTemplateSource;
	}

	public String getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(String totalFloor) {
		this.totalFloor = totalFloor;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RoomBean other = (RoomBean) o;
		return toList().equals(other.toList());
	}

	@Override
	public int hashCode() {
		return toList().hashCode();
	}

	private List<String> toList() {
		return Arrays.asList(
				area, bathRoom, bedRoom, bizType, decoration, descTemplateId, descTemplateSource,
				description, direction, facility, floor, gardenId, gardenPictures,
				indoorPictures, internalID, layoutPictures, lease, livingRoom, number, price,
				renttype, roomCommentId, roomLable, roomType, sellingPoints, status, title,
				titleTemplateId, titleTemplateSource, totalFloor);
	}

	@Override
	public String toString() {
		return BeanUtil.getString(this);
	}
}
