package com.valtavan.xinpantong.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.valtavan.xinpantong.manager.AppUpGradeManager;
import com.valtavan.xinpantong.pojo.AppInfo;
import com.valtavan.xinpantong.ui.fragment.dialogfragment.UpGradeDialogFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/** 地球半径 (公里) */
	private static final double EARTH_RADIUS = 6378.137;

	/**
	 * 打电话 (打开拨号界面)
	 */
	public static void callTel(Context context, String tel) {
		if (TextUtils.isEmpty(tel)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 发短信 (打开短信界面)
	 */
	public static void sendsms(Context context, String tel) {
		if (TextUtils.isEmpty(tel)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 保留两位小数, 去掉末尾的 0, 如 12.5 为 "12.5", 3 为 "3"
	 */
	public static String floatFormat(float value) {
		return new DecimalFormat("0.##").format(value);
	}

	/**
	 * 毫秒时间转为 "yyyy-MM-dd HH:mm"
	 */
	public static String longtime2StringFormat(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 毫秒时间转为 "yyyy-MM-dd"
	 */
	public static String longtime2StringFormat_ymd(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 两点间的球面距离 (公里)
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}

	/**
	 * 检查新版本: 服务器给出的版本比当前新时弹出升级框, 否则提示已是最新版本
	 */
	public static void checkUpGrade(FragmentActivity activity, FragmentManager fragmentManager) {
		AppInfo appInfo = AppInfoUtil.getAppInfo(activity);
		if (!TextUtils.isEmpty(appInfo.getAppUpdateUrl())
				&& AppUpGradeManager.canUpGrade(activity, appInfo.getLatestVersionCode())) {
			UpGradeDialogFragment.newInstance(appInfo).show(fragmentManager, "upgrade");
		} else {
			KToast.showShort(activity, "已是最新版本");
		}
	}
}
