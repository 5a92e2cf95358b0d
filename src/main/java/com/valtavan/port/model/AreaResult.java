package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

/**
 * 港口经纪人资料: 区域/板块列表, result 为区域列表 (成功码 C0000).
 */
public class AreaResult extends PortReturnResult<List<AreaResult.Area>> {

	public static class Area implements Serializable {
		public String id;
		public String name;
	}
}
