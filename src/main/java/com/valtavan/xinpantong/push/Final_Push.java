/*
 * Declares key-name constants for push data: app id, user id, channel id and request id. Interface
 * fields are implicitly public static final.
 */
package com.valtavan.xinpantong.push;

public interface Final_Push {
	String APPID = "appid";
	String USERID = "userId";
	String CHANNELID = "channelId";
	String REQUESTID = "requestId";
}
