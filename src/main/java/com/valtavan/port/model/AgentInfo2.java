package com.valtavan.port.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 港口经纪人完整信息: 基本资料, 认证资料, 套餐与积分. 服务器把 code, msg 与这些字段放在同一层返回.
 */
public class AgentInfo2 implements Serializable {

	private String code;
	private String msg;

	private String personId;
	private String name;
	private String phone;
	private String city;
	private String headerImage;
	/** 账号状态 */
	private String status;
	/** 认证状态, "2" 认证通过, "99" 资料未完善 */
	private String auditStatus;
	/** 认证未通过的原因 */
	private String auditDesc;

	private String identityCard;
	private String identityCardImage;
	private String carteImage;
	private String companyId;
	private String companyName;
	private String branchId;
	private String branchName;
	private String areaName;
	private String moduleName;

	/** 如何升级 (网页地址) */
	private String howToUpgrade;
	private CurrentSetMealBean currentSetMeal;
	private ArrayList<SetMealBean> setMeals;
	private IntegralsBean integrals;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getDesc() {
		return msg;
	}

	/**
	 * 失败时提示 msg, 会话过期时退出登录 (同 ReturnResultPort).
	 */
	public void showPromptAndSkip(Context context) {
		new ReturnResultPort<Object>(code, msg).showPromptAndSkip(context);
	}

	public String getPersonId() {
		return personId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	public String getStatus() {
		return status;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public String getAuditDesc() {
		return auditDesc;
	}

	public String getIdentityCard() {
		return identityCard;
	}

	public String getIdentityCardImage() {
		return identityCardImage;
	}

	public String getCarteImage() {
		return carteImage;
	}

	public String getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getBranchId() {
		return branchId;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getHowToUpgrade() {
		return howToUpgrade;
	}

	public CurrentSetMealBean getCurrentSetMeal() {
		return currentSetMeal;
	}

	public ArrayList<SetMealBean> getSetMeals() {
		return setMeals;
	}

	public IntegralsBean getIntegrals() {
		return integrals;
	}

	/**
	 * 当前套餐
	 */
	public static class CurrentSetMealBean implements Serializable {
		public String setMealName;
		/** 剩余天数 */
		public int remainingDays;

		public String getSetMealName() {
			return setMealName;
		}
	}

	/**
	 * 套餐等级, 按服务器顺序由低到高
	 */
	public static class SetMealBean implements Serializable {
		public String setMealName;
		/** 本等级的积分下限 */
		public int lowerIntegral;
		/** 升级所需积分 */
		public int upgradeIntegral;
	}

	/**
	 * 积分及今日任务完成情况
	 */
	public static class IntegralsBean implements Serializable {
		public int total;
		public int onlineRoomCount;
		public int onlineRoomThreshold;
		public int onlineRoomIntegral;
		/** 刷新率, 小数 (0.8 即 80%) */
		public double refreshRate;
		public double refreshRateThreshold;
		public int refreshRateIntegral;
		public int addRoomCount;
		public int addRoomThreshold;
		public int addRoomIntegral;
	}
}
