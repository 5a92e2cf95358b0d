package com.valtavan.xinpantong.pojo;

/**
 * 佣金管理: 一笔成交的佣金
 */
public class CommissionInfo {

	private String gardenName; // 楼盘名称
	private float saleMoney; // 成交金额 (元)
	private long saleTime; // 成交时间 (毫秒)
	private float colseCashCommission; // 已结算到账佣金
	private float openCashCommission; // 未结算到账佣金
	private float colseCommission; // 已结算佣金
	private float openCommission; // 未结算佣金

	public String getGardenName() {
		return gardenName;
	}

	public float getSaleMoney() {
		return saleMoney;
	}

	public long getSaleTime() {
		return saleTime;
	}

	public float getColseCashCommission() {
		return colseCashCommission;
	}

	public float getOpenCashCommission() {
		return openCashCommission;
	}

	public float getColseCommission() {
		return colseCommission;
	}

	public float getOpenCommission() {
		return openCommission;
	}
}
