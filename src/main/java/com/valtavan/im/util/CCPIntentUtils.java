/*
 * Holds the broadcast action strings for IM messages, conversation changes, kick-offs, read
 * receipts and connect or disconnect requests; a sender and its receiver must use the same
 * constant to match.
 */
package com.valtavan.im.util;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class CCPIntentUtils {
	public final static String INTENT_IM_RECIVE = "com.valtavan.agent.INTENT_IM_RECIVE";
	public final static String INTENT_IM_CHANAGED = "com.valtavan.agent.INTENT_IM_CHANAGED";
	public final static String INTENT_KICKEDOFF = "com.valtavan.agent.INTENT_KICKEDOFF";
	public final static String INTENT_IM_RECEIPT = "com.valtavan.agent.INTENT_IM_READ_RECEIPT";
	/**关闭RA窗口监听广播**/
	public final static String INTENT_RECEIVE_CLOSE_RA_ENTER = "com.android.qfangjoin.ra_enter";
	/**新房报备状态更新通知**/
	public final static String INTENT_RECEIVE_NEWHOUSE_NOTIFY = "com.android.qfangjoin.newhousenotify";
	
	
	public final static String INTENT_CONNECT_CCP = "com.valtavan.agent.INTENT_CONNECT_CCP";
	public final static String INTENT_DISCONNECT_CCP = "com.valtavan.agent.INTENT_DISCONNECT_CCP";
	/**
	 * Unlike the other actions, this value carries no package prefix.
	 */
	public final static String INTETN_ACTION_EXIT_CCP = "exit_demo";

	public CCPIntentUtils() {
		// Boolean.FALSE unboxes to false, so this body never runs; it only references AntilazyLoad
		// from the constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}
}
