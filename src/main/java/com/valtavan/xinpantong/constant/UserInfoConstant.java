package com.valtavan.xinpantong.constant;

/**
 * 用户信息
 * 
 * 
 */

public interface UserInfoConstant {
	/** 用户id */
	public static final String USERID = "userId";
	/** 所属机构 */
	public static final String ORGUNIT = "orgUnit";
	/** 用户名 */
	public static final String USERNAME = "userName";
	/** 用户手机 */
	public static final String USERPHONE = "userPhone";
	/** sessionId */
	public static final String SESSIONID = "sessionId";
	/** 用户佣金的分配模式 */
	public static final String TYPEINCOMMISSION = "typeInCommission";
}
