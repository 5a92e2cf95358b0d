package com.valtavan.port.model;

import com.valtavan.erp.model.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * 港口房源卖点列表: 成功码 C0000, data 为卖点列表.
 */
public class BrightspotnResult extends ReturnResult<List<BrightspotnResult.Brightspotn>> {

	/**
	 * 一个卖点: pointId 和描述
	 */
	public static class Brightspotn implements Serializable {
		public String pointId;
		public String description;

		public Brightspotn() {
		}

		public Brightspotn(String pointId, String description) {
			this.pointId = pointId;
			this.description = description;
		}
	}
}
