package com.valtavan.port.model;

import com.valtavan.erp.model.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * 港口私客: 城市全部区域, data 为区域列表 (成功码 C0000).
 */
public class CityAllResult extends ReturnResult<List<CityAllResult.Area>> {

	public static class Area implements Serializable {
		public String areaId;
		public String areaName;
	}
}
