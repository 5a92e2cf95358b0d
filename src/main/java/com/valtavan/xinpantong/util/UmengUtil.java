/*
 * Holds analytics event IDs and forwards events to MobclickAgent, attaching the user's broker name
 * and phone as attributes when a UserInfo is present.
 */
package com.valtavan.xinpantong.util;

import android.content.Context;

import com.valtavan.xinpantong.pojo.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengUtil {
		/**
		 * Values passed as eventID; all but attendloupan_times and openCalendar start with
		 * "newhouse_".
		 */
		public static String loupaninfo_times ="newhouse_loupaninfo_times";
		public static String loupaninfo_contact_times ="newhouse_loupaninfo_contact_times";
		public static String loupaninfo_baobei_times ="newhouse_loupaninfo_baobei_times";
		public static String guest_genjin_times ="newhouse_guest_genjin_times";
		public static String guest_contact_times ="newhouse_guest_contact_times";
		public static String guest_baobei_times ="newhouse_guest_baobei_times";
		public static String guest_add_times="newhouse_guest_add_times";
		public static String share_weixin_friend="newhouse_share_weixin_friend";
		public static String share_weixin_group="newhouse_share_weixin_group";
		public static String share_sms="newhouse_share_sms";
		public static String login_times="newhouse_login_times";
		public static String myfenxiao_times="newhouse_myfenxiao_times";
		public static String guest_detail_times="newhouse_guest_detail_times";
		public static String guest_list_times="newhouse_guest_list_times";
		public static String attendloupan_times="attendloupan_times";
		public static String openCalendar = "openCalendar";
	/**
	 * Without a user the event is sent by ID alone; with one, a new map carries "username" and
	 * "phone".
	 */
	public static void onEvent(Context context,String eventID){
		UserInfo userInfo = null;
		if(userInfo != null){
			HashMap<String,String> maps = new HashMap<String,String>();
			maps.put("username", userInfo.getBrokerName());
			maps.put("phone", userInfo.getBrokerPhone());
			MobclickAgent.onEvent(context, eventID, maps);
		}else{
			MobclickAgent.onEvent(context, eventID);
		}
		
	}
	/**
	 * The caller's map is changed in place when user fields are added and is sent only in that
	 * branch; otherwise just the event ID goes out.
	 */
	public static void onEvent(Context context,String eventID,HashMap<String,String> maps){
		UserInfo userInfo = null;
		if(userInfo != null){
			maps.put("username", userInfo.getBrokerName());
			maps.put("phone", userInfo.getBrokerPhone());
			MobclickAgent.onEvent(context, eventID, maps);
		}else{
			MobclickAgent.onEvent(context, eventID);
		}
		
	}
  
}
