/*
 * Serializable result of a loan calculation: amounts, rates, the term in months and the payments.
 * It computes nothing itself; every value comes from the constructor or the setters, so the code
 * that produces the numbers is responsible for keeping them consistent.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class LoanBean implements Serializable {
	private static final long serialVersionUID = -3139147799140173482L;
	private String loanType;
	private double loanCount;
	private double publicRate;
	private double businessRate;
	private double payLoanCount;
	private double monthPay;
	private int month;
	private double firstPay;
	private double lastPay;
	private String type;
	
	public String getLoanType() {
		return loanType;
	}
	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}
	public double getMonthPay() {
		return monthPay;
	}
	public void setMonthPay(double monthPay) {
		this.monthPay = monthPay;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * @param loanCount 贷款总额
	 * @param publicRate 公积金公差利率
	 * @param businessRate 商业贷款利率
	 * @param payLoanCount // 还款总额
	 * @param month 月数
	 * @param firstPay // 首月还款
	 * @param lastPay // 末尾还款
	 */
	public LoanBean(String loanType,double loanCount, double publicRate,
			double businessRate, double payLoanCount, int month, double firstPay,
			double lastPay,double monthPay,String type) {
		// Parameters arrive in the order loanType, loanCount, publicRate, businessRate,
		// payLoanCount, month, firstPay, lastPay, monthPay, type. monthPay comes after lastPay
		// even though the fields declare it earlier. The doubles sit in adjacent runs, so swapping
		// two of them still compiles and only shows up as wrong figures.
		super();
		this.loanType = loanType;
		this.loanCount = loanCount;
		this.publicRate = publicRate;
		this.businessRate = businessRate;
		this.payLoanCount = payLoanCount;
		this.month = month;
		this.firstPay = firstPay;
		this.lastPay = lastPay;
		this.type=type;
		this.monthPay=monthPay;
	}
	public double getLoanCount() {
		return loanCount;
	}
	public void setLoanCount(double loanCount) {
		this.loanCount = loanCount;
	}
	public double getPublicRate() {
		return publicRate;
	}
	public void setPublicRate(double publicRate) {
		this.publicRate = publicRate;
	}
	public double getBusinessRate() {
		return businessRate;
	}
	public void setBusinessRate(double businessRate) {
		this.businessRate = businessRate;
	}
	public double getPayLoanCount() {
		return payLoanCount;
	}
	public void setPayLoanCount(double payLoanCount) {
		this.payLoanCount = payLoanCount;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public double getFirstPay() {
		return firstPay;
	}
	public void setFirstPay(double firstPay) {
		this.firstPay = firstPay;
	}

	public double getLastPay() {
		return lastPay;
	}
	public void setLastPay(double lastPay) {
		this.lastPay = lastPay;
	}
	
}
