package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 应用级的共享状态, 由 MyApplication 持有并保存在 SharedPreferences 中:
 * 私客列表当前的筛选条件.
 */
public class CommonAPP implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 私客列表的筛选条件 */
	public SelChoise selChoise = new SelChoise();

	/**
	 * 私客筛选: 需求, 户型, 来源; 初始都为 "不限" (值为空).
	 */
	public static class SelChoise implements Serializable {

		private static final long serialVersionUID = 1L;

		public PKTEnumInfoResult.PKTKEYValue tkbRequest = unlimited();
		public PKTEnumInfoResult.PKTKEYValue tkbFangXing = unlimited();
		public PKTEnumInfoResult.PKTKEYValue tkbOrigin = unlimited();

		private static PKTEnumInfoResult.PKTKEYValue unlimited() {
			PKTEnumInfoResult.PKTKEYValue value = new PKTEnumInfoResult.PKTKEYValue();
			value.name = "不限";
			value.value = "";
			return value;
		}
	}
}
