package com.valtavan.xinpantong.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘详情
 */
public class LouPanDetailsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String address;
	private int avgPrice; // 均价
	private double latitude;
	private double longitude;
	private List<String> picUrls; // 楼盘图片
	private int picCount; // 图片数
	private String openDate; // 开盘时间
	private String liveDate; // 交房时间
	private String propertyTypes; // 物业类型
	private String decoration; // 装修
	private String developers; // 开发商
	private String projectProfile; // 项目简介
	private String shareUrl;
	private long distributionStartDate; // 分销开始时间 (毫秒)
	private long distributionEndDate; // 分销结束时间
	private String contractStatus; // 合同状态
	private float takeAwardMoney; // 带看奖
	private long takeAwardStartDate;
	private long takeAwardEndDate;
	private List<LayoutInfo> layouts; // 户型
	private List<CommsionInfo> commsionInfoList; // 分佣规则
	private List<LouPanInfo> nearbyGardenList; // 周边楼盘
	private boolean attention; // 是否已关注

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getAvgPrice() {
		return avgPrice;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public List<String> getPicUrls() {
		return picUrls;
	}

	public int getPicCount() {
		return picCount;
	}

	public String getOpenDate() {
		return openDate;
	}

	public String getLiveDate() {
		return liveDate;
	}

	public String getPropertyTypes() {
		return propertyTypes;
	}

	public String getDecoration() {
		return decoration;
	}

	public String getDevelopers() {
		return developers;
	}

	public String getProjectProfile() {
		return projectProfile;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public long getDistributionStartDate() {
		return distributionStartDate;
	}

	public long getDistributionEndDate() {
		return distributionEndDate;
	}

	public String getContractStatus() {
		return contractStatus;
	}

	public float getTakeAwardMoney() {
		return takeAwardMoney;
	}

	public long getTakeAwardStartDate() {
		return takeAwardStartDate;
	}

	public long getTakeAwardEndDate() {
		return takeAwardEndDate;
	}

	public List<LayoutInfo> getLayouts() {
		return layouts;
	}

	public List<CommsionInfo> getCommsionInfoList() {
		return commsionInfoList;
	}

	public List<LouPanInfo> getNearbyGardenList() {
		return nearbyGardenList;
	}

	public void setNearbyGardenList(List<LouPanInfo> nearbyGardenList) {
		this.nearbyGardenList = nearbyGardenList;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}
}
