package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

/**
 * 港口发布房源选择小区: 附近小区, 常用小区, 搜索结果 (与 code, msg 同层返回).
 */
public class GardenResult extends ReturnResultPort<Object> {

	private List<GardenItem> nearbyGardens;
	private List<GardenItem> useGardens;
	private List<GardenItem> searchGardens;
	private String searchGardenCount;

	public List<GardenItem> getNearbyGardens() {
		return nearbyGardens;
	}

	public List<GardenItem> getUseGardens() {
		return useGardens;
	}

	public List<GardenItem> getSearchGardens() {
		return searchGardens;
	}

	public String getSearchGardenCount() {
		return searchGardenCount;
	}

	public static class GardenItem implements Serializable {
		public String gardenId;
		public String gardenName;
		public String address;
	}
}
