/*
 * Holds one person's monthly performance figures and formats them for display, switching to the 万元
 * scale once an amount reaches 10000.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class MeritBean {
	private String month;
	private String saleRank;//销售排名
	private String personId;
	private double totalAchieve;//销售和租赁合计
	private double saleAmount;//完成套数
	private double saleAchieve;//完成额
	private double rentAchieve;//租赁完成额
	private double rentAmount;//完成量
	public String getPersonId() {
		return personId;
	}
	public String getMonth() {
		return month;
	}
	public String getSaleRank() {
		return saleRank;
	}
	public String getFormaSaleRank(){
		// Null, empty or the string 0 all mean no ranking and give 暂无排名; any other value, such as
		// 3, gives 3位.
		return (TextUtils.isEmpty(saleRank)||"0".equals(saleRank))?"暂无排名":new StringBuilder(saleRank).append("位").toString();
	}
	public double getTotalAchieve() {
		return totalAchieve;
	}
	public String getFormaTotalAchieve() {
		// 万元 is a literal suffix inside the DecimalFormat pattern, so 123456 gives 12.346万元, while
		// 9876.54 stays in yuan as 9876.5元.
		return totalAchieve>=10000?new DecimalFormat("#.###万元").format(totalAchieve/10000):new StringBuilder(new DecimalFormat("#.#").format(totalAchieve)).append("元").toString();
	}
	public double getRentAchieve() {
		return rentAchieve;
	}
	public double getRentAmount() {
		return rentAmount;
	}
	public String getFormaRent() {
		// Only rentAchieve picks the scale, and the count always gets the 单 suffix: 25000 and 3
		// give 2.5万元 3单, and 8000 and 2 give 8000元 2单. getFormaSale uses the same layout for the
		// sale fields.
		return rentAchieve>=10000?new StringBuilder(new DecimalFormat("#.###万元 ").format(rentAchieve/10000)).append(new DecimalFormat("#.#单").format(rentAmount)).toString():new StringBuilder(new DecimalFormat("#.#").format(rentAchieve)).append("元 ").append(new DecimalFormat("#.#单").format(rentAmount)).toString();
	}
	public double getSaleAchieve() {
		return saleAchieve;
	}
	public double getSaleAmount() {
		return saleAmount;
	}
	public String getFormaSale(){
		return saleAchieve>=10000?new StringBuilder(new DecimalFormat("#.###万元 ").format(saleAchieve/10000)).append(new DecimalFormat("#.#单").format(saleAmount)).toString():new StringBuilder(new DecimalFormat("#.#").format(saleAchieve)).append("元 ").append(new DecimalFormat("#.#单").format(saleAmount)).toString();
	}
}
