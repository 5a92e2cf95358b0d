/*
 * Carries one guided-viewing record: customer and garden, deal figures, commission, statuses for
 * contract, payment and receipt, and nested contact, log and evaluation data. Each field has a
 * plain getter and setter, and no method derives one field from another. So dealPrice, dealCount
 * and bargains are independent and can disagree. Most money values are strings while dealPrice is
 * a double.
 */
package com.valtavan.xinpantong.pojo;

import java.util.List;

public class FenxiaoInfo {
	private String bargainStatus; //成交状态
	/**
	 * Held as text, unlike dealPrice, so any arithmetic needs parsing first.
	 */
	private String bargains; // 成交价格
	private String cashBounus; // 到账佣金
	private String commission; // 未到账佣金
	private String contractEntryStatus; // 合同录入状态
	/**
	 * customerId is a String, while id, employeeId and gardenId are ints.
	 */
	private String customerId; // 带看客户ID
	private String customerName; // 客户名称
	/**
	 * These int and double fields default to 0 when never set, which looks the same as a real
	 * zero.
	 */
	private int daysToOverdue; // 天数
	private int dealCount; // 成交套数
	private double dealPrice; // 成交总价
	private int employeeId; // 员工ID
	private int gardenId; // 楼盘ID
	private String gardenName; // 楼盘名称
	private String guideStatus; // 带看状态
	private int id; // 带看ID
	/**
	 * Both lists are null, not empty, until they are set.
	 */
	private List<GardenContacterInfo> gardenContacters; // 成交经纪人信息
	private List<OperationLogInfo> operationLogs; // 带看日志
	/**
	 * operationTime and operationTimeStr are set separately; changing one does not update the
	 * other.
	 */
	private long operationTime; // 带看录入的时间(long类型时间戳)
	private String operationTimeStr; // 时间字符串
	private String payStatus; // 打款状态
	private int protectionPeriod; // 保护期
	private String reserveStatus; // 水单状态
	private String reserveTelNo; // 水单号
	/**
	 * Stored on its own; nothing here computes it from the other status fields.
	 */
	private String statusForApp; // 直接在界面展示的状态
	private Evalutions evalutions;
	/**
	 * The flag is set independently and is not derived from whether evalutions is null.
	 */
	private boolean evalutionFlag; //点评标志位
	public Evalutions getEvalutions() {
		return evalutions;
	}
	public void setEvalutions(Evalutions evalutions) {
		this.evalutions = evalutions;
	}
	/**
	 * The boolean getter uses the is prefix, so bean-style tools see the property as
	 * evalutionFlag.
	 */
	public boolean isEvalutionFlag() {
		return evalutionFlag;
	}
	public void setEvalutionFlag(boolean evalutionFlag) {
		this.evalutionFlag = evalutionFlag;
	}
	public String getBargains() {
		return bargains;
	}
	public void setBargains(String bargains) {
		this.bargains = bargains;
	}
	public String getBargainStatus() {
		return bargainStatus;
	}
	public void setBargainStatus(String bargainStatus) {
		this.bargainStatus = bargainStatus;
	}
	public String getCashBounus() {
		return cashBounus;
	}
	public void setCashBounus(String cashBounus) {
		this.cashBounus = cashBounus;
	}
	public String getCommission() {
		return commission;
	}
	public void setCommission(String commission) {
		this.commission = commission;
	}
	public String getContractEntryStatus() {
		return contractEntryStatus;
	}
	public void setContractEntryStatus(String contractEntryStatus) {
		this.contractEntryStatus = contractEntryStatus;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public int getDaysToOverdue() {
		return daysToOverdue;
	}
	public void setDaysToOverdue(int daysToOverdue) {
		this.daysToOverdue = daysToOverdue;
	}
	public int getDealCount() {
		return dealCount;
	}
	public void setDealCount(int dealCount) {
		this.dealCount = dealCount;
	}
	public double getDealPrice() {
		return dealPrice;
	}
	public void setDealPrice(double dealPrice) {
		this.dealPrice = dealPrice;
	}
	public int getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}
	public int getGardenId() {
		return gardenId;
	}
	public void setGardenId(int gardenId) {
		this.gardenId = gardenId;
	}
	public String getGardenName() {
		return gardenName;
	}
	public void setGardenName(String gardenName) {
		this.gardenName = gardenName;
	}
	public String getGuideStatus() {
		return guideStatus;
	}
	public void setGuideStatus(String guideStatus) {
		this.guideStatus = guideStatus;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public List<GardenContacterInfo> getGardenContacters() {
		return gardenContacters;
	}
	public void setGardenContacters(List<GardenContacterInfo> gardenContacters) {
		this.gardenContacters = gardenContacters;
	}
	public List<OperationLogInfo> getOperationLogs() {
		return operationLogs;
	}
	public void setOperationLogs(List<OperationLogInfo> operationLogs) {
		this.operationLogs = operationLogs;
	}
	public long getOperationTime() {
		return operationTime;
	}
	public void setOperationTime(long operationTime) {
		this.operationTime = operationTime;
	}
	public String getOperationTimeStr() {
		return operationTimeStr;
	}
	public void setOperationTimeStr(String operationTimeStr) {
		this.operationTimeStr = operationTimeStr;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public int getProtectionPeriod() {
		return protectionPeriod;
	}
	public void setProtectionPeriod(int protectionPeriod) {
		this.protectionPeriod = protectionPeriod;
	}
	public String getReserveStatus() {
		return reserveStatus;
	}
	public void setReserveStatus(String reserveStatus) {
		this.reserveStatus = reserveStatus;
	}
	public String getReserveTelNo() {
		return reserveTelNo;
	}
	public void setReserveTelNo(String reserveTelNo) {
		this.reserveTelNo = reserveTelNo;
	}
	public String getStatusForApp() {
		return statusForApp;
	}
	public void setStatusForApp(String statusForApp) {
		this.statusForApp = statusForApp;
	}
	
	
	
	
}
