package com.valtavan.port.model;

import java.io.Serializable;
import java.util.List;

/**
 * 私客枚举 (需求, 来源, 意向, 户型, 价格): 成功码 C0000, data 为枚举值列表.
 */
public class PKTEnumInfoResult extends PortReturnResult<List<PKTEnumInfoResult.PKTKEYValue>> {

	/**
	 * 一个枚举值: name 为显示名称, value 为编码
	 */
	public static class PKTKEYValue implements Serializable {
		public String name;
		public String value;
	}
}
