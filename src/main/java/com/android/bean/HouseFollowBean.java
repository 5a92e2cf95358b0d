/*
 * Serializable record of one follow-up entry for a house, with a plain getter and setter for each
 * field and no logic of its own. Every field, rowNum and the submission time included, is a
 * String, so callers must do any numeric ordering or date parsing. Per their comments, name,
 * branch and followUpInfo are filled only for key or ownership change applications.
 */
package com.android.bean;

import java.io.Serializable;

public class HouseFollowBean implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 * Changing the number makes earlier serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 4716461579823410296L;
	private String name;//申请人  只有申请修改钥匙，归属 
	private String branch;//所属门店  只有申请修改钥匙，归属 
	private String followUpInfo;//记录修改前后的钥匙  只有申请修改钥匙，归属
	private String houseId;
	private String rowNum;
	private String followUpId;
	private String housingName;
	private String district;
	private String followUpTime;//提交时间 
	private String agentInfo;//经纪人信息
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBranch() {
		return branch;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public String getFollowUpInfo() {
		return followUpInfo;
	}
	public void setFollowUpInfo(String followUpInfo) {
		this.followUpInfo = followUpInfo;
	}
	public String getHouseId() {
		return houseId;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public String getRowNum() {
		return rowNum;
	}
	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}
	public String getFollowUpId() {
		return followUpId;
	}
	public void setFollowUpId(String followUpId) {
		this.followUpId = followUpId;
	}
	public String getHousingName() {
		return housingName;
	}
	public void setHousingName(String housingName) {
		this.housingName = housingName;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getFollowUpTime() {
		return followUpTime;
	}
	public void setFollowUpTime(String followUpTime) {
		this.followUpTime = followUpTime;
	}
	public String getAgentInfo() {
		return agentInfo;
	}
	public void setAgentInfo(String agentInfo) {
		this.agentInfo = agentInfo;
	}


}
