/*
 * Holds broker and intent-customer counts for one garden. It has four int fields, each with a
 * getter and setter, and each defaults to 0 when never set.
 */
package com.valtavan.xinpantong.pojo;

public class BrokerInfo {
	private  int gardenId; //楼盘ID
	private  int brokerNum; //楼盘全部的经纪人数
	private  int intentUserNum; //楼盘意向客户数
	private  int myIntentUserNum; //该经纪人的意向客户数
	public int getGardenId() {
		return gardenId;
	}
	public void setGardenId(int gardenId) {
		this.gardenId = gardenId;
	}
	public int getBrokerNum() {
		return brokerNum;
	}
	public void setBrokerNum(int brokerNum) {
		this.brokerNum = brokerNum;
	}
	public int getIntentUserNum() {
		return intentUserNum;
	}
	public void setIntentUserNum(int intentUserNum) {
		this.intentUserNum = intentUserNum;
	}
	public int getMyIntentUserNum() {
		return myIntentUserNum;
	}
	public void setMyIntentUserNum(int myIntentUserNum) {
		this.myIntentUserNum = myIntentUserNum;
	}
	
	


}
