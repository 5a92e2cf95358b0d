/*
 * Holds a wallet summary: money that can and cannot be withdrawn, the number of bank cards and
 * frozen projects, and a withdrawal-application flag. All fields are primitives, so unset values
 * read as 0 or false.
 */
package com.valtavan.xinpantong.pojo;

public class WalletInfo {

	/**
	 * Amounts are floats, so a decimal amount such as 0.1 is not held exactly.
	 */
	private float applyMoney;// 可提现金额
	private float lockMoney;// 不可提现金额
	private int bankCardCount;// 银行卡数量
	private int freezeProjectCount;// 冻结项目数量
	private boolean applicationWithdrawal;

	public float getApplyMoney() {
		return applyMoney;
	}

	public void setApplyMoney(float applyMoney) {
		this.applyMoney = applyMoney;
	}

	public float getLockMoney() {
		return lockMoney;
	}

	public void setLockMoney(float lockMoney) {
		this.lockMoney = lockMoney;
	}

	public int getBankCardCount() {
		return bankCardCount;
	}

	public void setBankCardCount(int bankCardCount) {
		this.bankCardCount = bankCardCount;
	}

	public int getFreezeProjectCount() {
		return freezeProjectCount;
	}

	public void setFreezeProjectCount(int freezeProjectCount) {
		this.freezeProjectCount = freezeProjectCount;
	}

	public boolean isApplicationWithdrawal() {
		return applicationWithdrawal;
	}

	public void setApplicationWithdrawal(boolean applicationWithdrawal) {
		this.applicationWithdrawal = applicationWithdrawal;
	}

}
