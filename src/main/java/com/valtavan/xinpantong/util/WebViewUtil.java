package com.valtavan.xinpantong.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.xinpantong.constant.UrlConstant;

/**
 * 把新盘通的登录 cookie (region, sid) 同步给 WebView
 */
public class WebViewUtil {

	public static void synCookies(Context context) {
		ModelWrapper.LoginAllData data = PortUtil.getLoginAllData();
		if (data == null) {
			return;
		}
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(UrlConstant.BASE, "region=" + data.region);
		cookieManager.setCookie(UrlConstant.BASE, "sid=" + data.appsessionid);
		CookieSyncManager.getInstance().sync();
	}
}
