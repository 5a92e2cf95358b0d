package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 房源详情中的卖点
 */
public class BrightspotnItem implements Serializable {
	public String sellingPointId;
	public String sellingPointName;
}
