package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 当前港口经纪人的基本信息, 由 PortUtil.saveAgentInfo 放入 PortManager.
 */
public class PortAgentBaseInfo implements Serializable {

	public String userID;
	public String name;
	public String phone;
	public String city;
	public String headerImage;
	public String status;
	public String auditStatus;

	public PortAgentBaseInfo(String userID, String name, String phone, String city, String headerImage,
			String status, String auditStatus) {
		this.userID = userID;
		this.name = name;
		this.phone = phone;
		this.city = city;
		this.headerImage = headerImage;
		this.status = status;
		this.auditStatus = auditStatus;
	}
}
