package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 房源编辑信息中的设施 (出租房源)
 */
public class Shesi implements Serializable {
	public String facilityId;
	public String facilityName;

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public void setFacilityName(String facilityName) {
		this.facilityName = facilityName;
	}
}
