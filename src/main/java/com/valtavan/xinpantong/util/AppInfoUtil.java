/*
 * Persists the server's app-update information as six separate SharedPrefUtil entries and rebuilds
 * an AppInfo from them, with the same key constants used in both directions.
 */
package com.valtavan.xinpantong.util;

import android.content.Context;

import com.valtavan.xinpantong.pojo.AppInfo;

/**
 * 保存服务器返回的客户端信息
 *
 */
public class AppInfoUtil {
	
	/**
	 * Preference keys; saving and reading must use the same constant, or getAppInfo falls back to
	 * its defaults.
	 */
	private static final String APPUPDATEURL = "appUpdateUrl";
	private static final String LATESTVERSION= "latestVersion";
	private static final String LATESTVERSIONCODE = "latestVersionCode";
	private static final String LATESTVERSIONNAME= "latestVersionName";
	private static final String UPDATECONTENT = "updateContent";
	private static final String ISREQUIRE = "isRequire";
	
	/**
	 * 保存客户端信息类
	 * @param ctx
	 * @param appInfo
	 */
	public static void saveAppInfo(Context ctx,AppInfo appInfo){
		// A null appInfo fails on the first getter, so callers such as LoginUtil check for null
		// before calling.
		SharedPrefUtil.put(ctx, APPUPDATEURL, appInfo.getAppUpdateUrl());
		SharedPrefUtil.put(ctx, LATESTVERSION, appInfo.getLatestVersion());
		SharedPrefUtil.put(ctx, LATESTVERSIONCODE, appInfo.getLatestVersionCode());
		SharedPrefUtil.put(ctx, LATESTVERSIONNAME, appInfo.getLatestVersionName());
		SharedPrefUtil.put(ctx, UPDATECONTENT, appInfo.getUpdateContent());
		SharedPrefUtil.put(ctx, ISREQUIRE, appInfo.getIsRequire());
	}
	
	
	
	public static AppInfo getAppInfo(Context ctx){
		// Entries never saved come back as "" or 0, so before any save this yields an AppInfo with
		// empty strings and isRequire 0.
		AppInfo appInfo = new AppInfo();
		String appUpdateUrl = (String) SharedPrefUtil.get(ctx, APPUPDATEURL, "");
		String latestVersion = (String) SharedPrefUtil.get(ctx, LATESTVERSION, "");
		// The casts assume each stored value has the type of its default, so the version code and
		// isRequire must have been saved as ints.
		int latestVersionCode = (Integer) SharedPrefUtil.get(ctx, LATESTVERSIONCODE, 0);
		String latestVersionName = (String) SharedPrefUtil.get(ctx, LATESTVERSIONNAME, "");
		String updateContent = (String) SharedPrefUtil.get(ctx, UPDATECONTENT, "");
		int isRequire  = (Integer) SharedPrefUtil.get(ctx, ISREQUIRE, 0);
		appInfo.setAppUpdateUrl(appUpdateUrl);
		appInfo.setLatestVersion(latestVersion);
		appInfo.setLatestVersionCode(latestVersionCode);
		appInfo.setLatestVersionName(latestVersionName);
		appInfo.setUpdateContent(updateContent);
		appInfo.setIsRequire(isRequire);
		return appInfo;
	}
}
