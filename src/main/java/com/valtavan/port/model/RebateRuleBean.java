/*
 * Holds one rebate rule as three strings (discount, rebate, service name) set and read through
 * plain accessors with no parsing or validation, so numeric use needs conversion by the caller.
 */
package com.valtavan.port.model;

import java.io.Serializable;

public class RebateRuleBean implements Serializable{
	private String discount;
	private String rebate;
	private String serviceName;
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getDiscount() {
		return discount;
	}
	public String getRebate() {
		return rebate;
	}
	public String getServiceName() {
		return serviceName;
	}
}
