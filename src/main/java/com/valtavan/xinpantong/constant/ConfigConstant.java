package com.valtavan.xinpantong.constant;

/**
 * 配置信息常量
 * 
 */
public interface ConfigConstant {
	// 最小可提现佣金
	public static final int MINCASHOUT = 50;

}
