/*
 * Holds one residential estate's details: location, coordinates, property type, developer,
 * facilities, images, and counts of buildings, households and listings. Four format methods each
 * append a Chinese unit to a count. The room and building formatters print nothing for zero, while
 * the rent and sale formatters print the count even when it is zero.
 */
package com.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GardenBean implements Serializable {

	private static final long serialVersionUID = -149616012492789967L;

	/**
	 * 楼盘id
	 */
	private String id;
	/**
	 * 小区名称
	 */
	private String name;
	/**
	 * 区域
	 */
	private String area;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 物业类型
	 */
	private String propertyType;
	/**
	 * 物业类型字符串
	 */
	private String propertyTypesStr;
	/**
	 * 户型，户数
	 */
	private int roomQuantity;
	/**
	 * 楼盘展示名称，用于模糊搜索
	 */
	private String display;
	/**
	 * 楼栋数，栋数
	 */
	private int buildingQuantity;
	/**
	 * 开发商
	 */
	private String developer;
	/**
	 * 周边设施
	 */
	private String surroundingFacility;
	/**
	 * 交通描述
	 */
	private String trafficDescription;
	/**
	 * 图片
	 */
	private ArrayList<String> medias;
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 *  经度
	 */
	private double longitude;
	/**
	 *  楼盘的房源总数
	 */
	private int houseCount;
	/**
	 * 竣工日期
	 */
	private String disposalDate;
	/**
	 * 物业公司
	 */
	private String propertyCompany;
	/**
	 * 在租房源数量
	 */
	private int rentCount;
	/**
	 * 在售房源数量
	 */
	private int saleCount;

	public String getFormatRoomQuantity() {
		StringBuffer sb = new StringBuffer();
		// Zero or a negative count yields an empty string; for example, roomQuantity 0 gives ""
		// and 320 gives "320户".
		if (roomQuantity > 0) {
			sb.append(roomQuantity).append("户");
		}
		return sb.toString();
	}

	public String getFormatBuildingQuantity() {
		StringBuffer sb = new StringBuffer();
		// Same rule as the room count: 12 gives "12栋" and 0 gives "".
		if (buildingQuantity > 0) {
			sb.append(buildingQuantity).append("栋");
		}
		return sb.toString();
	}

	public String getFormatRentCount(){
		StringBuffer sb = new StringBuffer();
		// There is no zero check here, so a rent count of 0 still shows as "0套", unlike the room
		// and building formatters.
		sb.append(rentCount).append("套");
		return sb.toString();
	}

	public String getFormatSaleCount(){
		StringBuffer sb = new StringBuffer();
		// Same as the rent count: 0 gives "0套" and 7 gives "7套".
		sb.append(saleCount).append("套");
		return sb.toString();
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getHouseCount() {
		return houseCount;
	}

	public String getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getDisplay() {
		return display;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getName() {
		return name;
	}

	public String getPropertyTypesStr() {
		return propertyTypesStr;
	}

	public String getArea() {
		return area;
	}

	public String getDisposalDate() {
		return disposalDate;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public String getSurroundingFacility() {
		return surroundingFacility;
	}

	public void setSurroundingFacility(String surroundingFacility) {
		this.surroundingFacility = surroundingFacility;
	}

	public String getTrafficDescription() {
		return trafficDescription;
	}

	public void setTrafficDescription(String trafficDescription) {
		this.trafficDescription = trafficDescription;
	}

	/**
	 * Returns the field's list itself rather than a new list, so changes made through it alter
	 * this bean.
	 */
	public ArrayList<String> getMedias() {
		return medias;
	}
}
