/*
 * Describes one floor-plan type in a garden: its description, its bedroom, living-room and
 * bathroom counts, and how many units use it. Every count is an int that defaults to 0, and each
 * field has a plain getter and setter.
 */
package com.valtavan.xinpantong.pojo;

public class LayoutInfo {
	/**
	 * The garden is held as a name string, separate from this layout's own id.
	 */
	private String garden;// 楼盘
	private String describe; // 户型描述
	private int bedroomNum; // 卧室数量
	private int livingroomNum; // 厅数
	private int bathroomNum; // 卫生间数量
	private int flatNum; // 户型数量
	private int id;
	public String getGarden() {
		return garden;
	}
	public void setGarden(String garden) {
		this.garden = garden;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public int getBedroomNum() {
		return bedroomNum;
	}
	public void setBedroomNum(int bedroomNum) {
		this.bedroomNum = bedroomNum;
	}
	public int getLivingroomNum() {
		return livingroomNum;
	}
	public void setLivingroomNum(int livingroomNum) {
		this.livingroomNum = livingroomNum;
	}
	public int getBathroomNum() {
		return bathroomNum;
	}
	public void setBathroomNum(int bathroomNum) {
		this.bathroomNum = bathroomNum;
	}
	public int getFlatNum() {
		return flatNum;
	}
	public void setFlatNum(int flatNum) {
		this.flatNum = flatNum;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	

}
