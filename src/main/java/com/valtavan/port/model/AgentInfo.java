package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 港口经纪人信息 (首页用): 基本资料, 上架/刷新数量. 服务器把 code, msg 与这些字段放在同一层返回.
 */
public class AgentInfo implements Serializable {

	private String code;
	private String msg;

	private String personId;
	private String name;
	private String phone;
	private String city;
	private String headerImage;
	private String status;
	private String auditStatus;

	private int rentUpCount;
	private int saleUpCount;
	private int surplusRefurbishCount;
	private int surplusUpCount;
	public int yesterdayClickTotalCount;
	public int availableSaleCount;
	public int availableRentCount;
	public String exposureStatus;

	private String companyName;
	private String branchName;
	/** Q房营销顾问 */
	private String marketingAdviserName;
	private String marketingAdviserPhone;
	/** 套餐 */
	private String setMealName;
	/** 套餐详情 (网页地址) */
	private String setmealMsg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getDesc() {
		return msg;
	}

	public String getPersonId() {
		return personId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getCity() {
		return city;
	}

	public String getHeaderImage() {
		return headerImage;
	}

	public String getStatus() {
		return status;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public int getRentUpCount() {
		return rentUpCount;
	}

	public int getSaleUpCount() {
		return saleUpCount;
	}

	public int getSurplusRefurbishCount() {
		return surplusRefurbishCount;
	}

	public int getSurplusUpCount() {
		return surplusUpCount;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getMarketingAdviserName() {
		return marketingAdviserName;
	}

	public String getMarketingAdviserPhone() {
		return marketingAdviserPhone;
	}

	public void setMarketingAdviserPhone(String marketingAdviserPhone) {
		this.marketingAdviserPhone = marketingAdviserPhone;
	}

	public String getSetMealName() {
		return setMealName;
	}

	public String getSetmealMsg() {
		return setmealMsg;
	}
}
