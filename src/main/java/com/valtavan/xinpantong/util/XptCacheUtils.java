package com.valtavan.xinpantong.util;

import com.valtavan.app.MyApplication;
import com.valtavan.xinpantong.manager.Cachemanager;

/**
 * 新盘通的本地缓存 (搜索历史等)
 */
public class XptCacheUtils {

	/**
	 * 清除新盘通的本地缓存
	 */
	public static void clearCache() {
		if (MyApplication.getInstance() != null) {
			Cachemanager.clearAll(MyApplication.getInstance());
		}
	}
}
