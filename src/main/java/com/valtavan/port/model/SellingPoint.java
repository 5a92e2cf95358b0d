package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 房源编辑信息中的卖点
 */
public class SellingPoint implements Serializable {
	public String sellingPointId;
	public String sellingPointName;

	public void setSellingPointId(String sellingPointId) {
		this.sellingPointId = sellingPointId;
	}

	public void setSellingPointName(String sellingPointName) {
		this.sellingPointName = sellingPointName;
	}
}
