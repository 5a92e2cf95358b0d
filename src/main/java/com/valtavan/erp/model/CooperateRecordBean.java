/*
 * Holds one cooperation record between two people: when it was made, who holds the relationship,
 * who is its object, each side's share as text, and its status. All fields are read-only through
 * getters.
 */
package com.valtavan.erp.model;

/**
 * 单条合作人信息
 *
 */
public class CooperateRecordBean {
	/**
	 * 操作时间
	 */
	private String operatorTime;
	/**
	 * 关系方
	 */
	private String personName;
	/**
	 * 被关系方
	 */
	private String objectPersonName;
	/**
	 * 分享
	 */
	private String personRatio;
	/**
	 * 被分享
	 */
	private String objectPersonRatio;
	/**
	 * 状态
	 */
	private String status;

	public String getOperatorTime() {
		return operatorTime;
	}

	public String getPersonName() {
		return personName;
	}

	public String getObjectPersonName() {
		return objectPersonName;
	}

	public String getPersonRatio() {
		return personRatio;
	}

	public String getObjectPersonRatio() {
		return objectPersonRatio;
	}

	public String getStatus() {
		return status;
	}

}
