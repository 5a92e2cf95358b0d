package com.valtavan.xinpantong.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 新盘通客户
 */
public class CustomerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String mobile;
	private String require; // 定位需求
	private int priceFrom; // 总价 (万)
	private int priceTo;
	private String proportionFrom; // 首付比例
	private String proportionTo;
	private int originId; // 客户来源
	private String originName;
	private AreaInfo area; // 所在地
	private List<AreaInfo> childAreas; // 意向片区
	private List<HouseLayoutInfo> layout; // 意向户型
	private String purposeDistrict; // 意向区域
	private String followsContenct; // 最近跟进
	private long lastUpdate; // 最近更新时间 (毫秒)

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public int getPriceFrom() {
		return priceFrom;
	}

	public int getPriceTo() {
		return priceTo;
	}

	public String getProportionFrom() {
		return proportionFrom;
	}

	public void setProportionFrom(String proportionFrom) {
		this.proportionFrom = proportionFrom;
	}

	public String getProportionTo() {
		return proportionTo;
	}

	public void setProportionTo(String proportionTo) {
		this.proportionTo = proportionTo;
	}

	public int getOriginId() {
		return originId;
	}

	public String getOriginName() {
		return originName;
	}

	public AreaInfo getArea() {
		return area;
	}

	public void setArea(AreaInfo area) {
		this.area = area;
	}

	public List<AreaInfo> getChildAreas() {
		return childAreas;
	}

	public void setChildAreas(List<AreaInfo> childAreas) {
		this.childAreas = childAreas;
	}

	public List<HouseLayoutInfo> getLayout() {
		return layout;
	}

	public String getPurposeDistrict() {
		return purposeDistrict;
	}

	public String getFollowsContenct() {
		return followsContenct;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setPriceFrom(int priceFrom) {
		this.priceFrom = priceFrom;
	}

	public void setPriceTo(int priceTo) {
		this.priceTo = priceTo;
	}

	public void setOriginId(int originId) {
		this.originId = originId;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public void setLayout(List<HouseLayoutInfo> layout) {
		this.layout = layout;
	}
}
