/*
 * Describes one frozen project: its id, garden name, customer name and phone, freeze time as a
 * long timestamp, and an amount. Each field has a plain getter and setter.
 */
package com.valtavan.xinpantong.pojo;

public class FreezeProjectInfo {

	private int id;// 冻结项目ID
	private String gardenName;// 楼盘名称,
	private String customerName;// 客户称呼,
	private String customerPnumber;// 客户手机号码,
	private long resTime;// 冻结时间,（long类型时间戳数值)
	/**
	 * A float keeps about seven significant digits, so storing 12345678.9 reads back as
	 * 12345679.0.
	 */
	private float money;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getGardenName() {
		return gardenName;
	}
	public void setGardenName(String gardenName) {
		this.gardenName = gardenName;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerPnumber() {
		return customerPnumber;
	}
	public void setCustomerPnumber(String customerPnumber) {
		this.customerPnumber = customerPnumber;
	}
	public long getResTime() {
		return resTime;
	}
	public void setResTime(long resTime) {
		this.resTime = resTime;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}

	
	
	
}
