package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class BankCardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String bankName; // 银行名称
	private String bankCode; // 银行编码
	private String bankAccount; // 卡号

	public int getId() {
		return id;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankAccount() {
		return bankAccount;
	}
}
