package com.valtavan.xinpantong.constant;

/**
 * 用户登录信息常量
 * 
 * 
 */
public interface UserLoginInfoConstant {
	/** 用户名 */
	public static final String KEY_LOGINUSERNAME = "loginUserName";
	/** 密码 */
	public static final String KEY_LOGINPASSWORD = "loginPassword";
}
