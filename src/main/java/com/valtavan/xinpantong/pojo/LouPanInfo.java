package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 楼盘 (列表项). 按距离排序.
 */
public class LouPanInfo implements Serializable, Comparable<LouPanInfo> {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String pictureUrl;
	private String sellStatus; // 预售 / 在售 ...
	private int avgPrice; // 均价
	private String city;
	private String area;
	private double latitude;
	private double longitude;
	private int distance; // 距离 (公里, 本地计算)
	private String fixed; // 固定佣金
	private float maxRetio; // 最高分佣比例
	private float minRetio; // 最低分佣比例
	private String takeAwardMoney; // 带看奖
	private boolean award; // 是否有奖金
	private boolean favorable; // 是否优惠楼盘
	private boolean collect; // 是否已收藏

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public String getSellStatus() {
		return sellStatus;
	}

	public int getAvgPrice() {
		return avgPrice;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getFixed() {
		return fixed;
	}

	public float getMaxRetio() {
		return maxRetio;
	}

	public float getMinRetio() {
		return minRetio;
	}

	public String getTakeAwardMoney() {
		return takeAwardMoney;
	}

	public boolean isAward() {
		return award;
	}

	public boolean isFavorable() {
		return favorable;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	/**
	 * 按距离由近到远
	 */
	@Override
	public int compareTo(LouPanInfo another) {
		return distance < another.distance ? -1 : (distance == another.distance ? 0 : 1);
	}
}
