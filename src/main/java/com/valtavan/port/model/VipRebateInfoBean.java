/*
 * Holds discount, rebate and service name as strings with plain accessors, field for field the
 * same shape as RebateRuleBean, with no shared type between them besides Serializable.
 */
package com.valtavan.port.model;

import java.io.Serializable;

public class VipRebateInfoBean implements Serializable{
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
