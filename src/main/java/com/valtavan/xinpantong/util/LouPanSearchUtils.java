/*
 * Opens the details screen for a chosen property, then records it through Cachemanager; a null
 * property does nothing.
 */
package com.valtavan.xinpantong.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valtavan.xinpantong.manager.Cachemanager;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.ui.activity.LouPanDetailsActivity;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class LouPanSearchUtils {

	public static void openLouPan(Context context,
			LouPanInfo loupaninfo) {
		if (loupaninfo != null) {
			LouPanDetailsActivity.startLouPanDetailsActivity(context, loupaninfo, -1);
			// 保存搜索历史记录
		Type type = new TypeToken<LinkedList<LouPanInfo>>() {
			}.getType();
			// Cachemanager receives the single item together with a LinkedList<LouPanInfo> type
			// token and the key "loupans".
			Cachemanager.saveObject(context, loupaninfo, type,
					"loupans");
		}
	}
	
	

}
