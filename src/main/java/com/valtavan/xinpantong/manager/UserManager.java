package com.valtavan.xinpantong.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valtavan.xinpantong.pojo.UserInfo;

/**
 * 当前新盘通经纪人信息: 内存中一份, 并以 JSON 保存在应用的 "prefs" 中 (退出登录时清除).
 */
public class UserManager {

	/** 保存经纪人信息的 key (LogoutUtils 退出时也清除这个 key) */
	public static final String KEY_USER_INFO = "userinfojsonstring";
	private static final String PREFS_NAME = "prefs";

	private static final UserManager INSTANCE = new UserManager();

	private UserInfo userInfo;

	private UserManager() {
	}

	public static UserManager getInstance() {
		return INSTANCE;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存经纪人信息, null 时清除
	 */
	public synchronized void setUserInfo(Context context, UserInfo userInfo) {
		this.userInfo = userInfo;
		if (context == null) {
			return;
		}
		if (userInfo == null) {
			prefs(context).edit().remove(KEY_USER_INFO).apply();
		} else {
			prefs(context).edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
		}
	}

	/**
	 * 当前经纪人信息, 没有时为 null
	 */
	public synchronized UserInfo getUserInfo(Context context) {
		if (userInfo == null && context != null) {
			String json = prefs(context).getString(KEY_USER_INFO, null);
			if (!TextUtils.isEmpty(json)) {
				try {
					userInfo = new Gson().fromJson(json, UserInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}
		return userInfo;
	}
}
