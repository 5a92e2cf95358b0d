package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 申请开通Q房端口时的经纪人资料 (valtavanManager/getApplyPersonInfo 返回), 也是 registerUser 的提交内容
 */
public class ApplyPersionInfo implements Serializable {

	public String name;
	public String phone;
	public String password;
	public String city;
	/** 头像地址 */
	public String photoUrl;

	/** 归属分公司, 区域, 门店 */
	public String companyId;
	public String areaId;
	public String areaName;
	public String branchId;
	public String branchName;
}
