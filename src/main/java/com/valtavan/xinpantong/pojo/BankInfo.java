package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 可选的银行
 */
public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankName;
	private String bankCode;

	public String getBankName() {
		return bankName;
	}

	public String getBankCode() {
		return bankCode;
	}
}
