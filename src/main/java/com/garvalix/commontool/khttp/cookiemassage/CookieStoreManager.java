package com.garvalix.commontool.khttp.cookiemassage;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

/**
 * 请求共用的Cookie: one store for the process; requests that save cookies put the server's
 * Set-Cookie values in it, requests that add cookies send the matching ones back.
 */
public class CookieStoreManager {

    private static final CookieManager sCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    public static CookieManager getCookieManager() {
        return sCookieManager;
    }

    public static CookieStore getCookieStore() {
        return sCookieManager.getCookieStore();
    }
}
