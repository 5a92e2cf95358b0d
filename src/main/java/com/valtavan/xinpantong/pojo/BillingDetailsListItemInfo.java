package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 钱包账单明细的一项
 */
public class BillingDetailsListItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId; // 订单号
	private String gardenName; // 楼盘名称
	private String transactionTypeName; // 交易类型
	private float money; // 金额
	private String status; // 状态
	private long time; // 时间 (毫秒)

	public String getOrderId() {
		return orderId;
	}

	public String getGardenName() {
		return gardenName;
	}

	public String getTransactionTypeName() {
		return transactionTypeName;
	}

	public float getMoney() {
		return money;
	}

	public String getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}
}
