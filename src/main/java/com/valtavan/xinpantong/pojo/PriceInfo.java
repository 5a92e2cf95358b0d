package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 客户意向总价区间 (万)
 */
public class PriceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int priceFrom;
	private int priceTo;
	private String priceDisplayName; // 显示名称

	public int getPriceFrom() {
		return priceFrom;
	}

	public void setPriceFrom(int priceFrom) {
		this.priceFrom = priceFrom;
	}

	public int getPriceTo() {
		return priceTo;
	}

	public void setPriceTo(int priceTo) {
		this.priceTo = priceTo;
	}

	public String getPriceDisplayName() {
		return priceDisplayName;
	}

	public void setPriceDisplayName(String priceDisplayName) {
		this.priceDisplayName = priceDisplayName;
	}
}
