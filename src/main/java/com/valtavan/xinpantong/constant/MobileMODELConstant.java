package com.valtavan.xinpantong.constant;

/**
 * 常量类，用于存放手机型号常量
 * 
 * 
 */
public interface MobileMODELConstant {
	/** 小米3 */
	String Mi3 = "MI 3";
}
