package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 楼盘分佣规则的一项
 */
public class CommsionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modeType; // 分佣方式
	private String modeTypeName; // 分佣方式名称
	private String value; // 佣金
	private String maxValue; // 最高佣金

	public String getModeType() {
		return modeType;
	}

	public String getModeTypeName() {
		return modeTypeName;
	}

	public String getValue() {
		return value;
	}

	public String getMaxValue() {
		return maxValue;
	}
}
