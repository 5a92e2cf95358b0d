/*
 * Holds a single application key string used to identify this app.
 */
package com.valtavan.xinpantong.constant;

public interface KeyConstant {
	// 友盟：
	public static final String umeng_app_id = "YOUR_UMENG_APP_KEY";// 获取的app_id
}
