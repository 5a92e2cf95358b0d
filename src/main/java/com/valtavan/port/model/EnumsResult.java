package com.valtavan.port.model;

import com.valtavan.erp.model.ReturnResult;

import java.io.Serializable;
import java.util.List;

/**
 * 港口枚举列表 (房屋类型, 朝向, 装修, 标签, 设施 ...): 成功码 C0000, data 为枚举值列表.
 */
public class EnumsResult extends ReturnResult<List<EnumsResult.DescValue>> {

	/** 最多可选标签数 */
	private int roomLabelCount;
	/** 是否接收标签 */
	private boolean receiveLabel;

	public int getRoomLabelCount() {
		return roomLabelCount;
	}

	public boolean isReceiveLabel() {
		return receiveLabel;
	}

	/**
	 * 一个枚举值: value 为编码, name 为显示名称
	 */
	public static class DescValue implements Serializable {
		public String value;
		public String name;
		/** 多选时是否选中 (本地) */
		public boolean checked;

		public DescValue() {
		}

		public DescValue(String value, String name) {
			this.value = value;
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}
}
