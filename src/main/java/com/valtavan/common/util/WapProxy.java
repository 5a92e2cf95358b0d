package com.valtavan.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.util.ValtaVanLog;

import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpHost;

/**
 * 网络代理连接类
 */
public class WapProxy {
	/**
	 * Log tag passed to every ValtaVanLog call in this class.
	 */
	private final static String tag=WapProxy.class.getSimpleName();
	/**
	 * The context is stored statically, taken from the first getInstance call only; contexts
	 * passed later are ignored.
	 */
	private static Context ctx=null;
	/**
	 * Shared by all methods and overwritten by each lookup, so it holds the most recently read APN
	 * name.
	 */
	private static String currentWapTypeName;
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static WapProxy wapProxy = null;
	/**
	 * Names are matched case-insensitively against the mobile network's extra info. Index order
	 * matters: the proxy lookups and is3Gwap refer to entries by position.
	 */
	private static String[] wapType = { "cmwap", "Uniwap", "ctwap", "3gwap" };
	
	/**
	 * Must run before anything that reads the static ctx (isOnline, getActiveNetworkType and every
	 * lookup method), since ctx is null until then; the static getChina*Proxy methods do not need
	 * it.
	 */
	public static WapProxy getInstance(Context context){
		if(null == wapProxy){
			wapProxy = new WapProxy(context);
		}
		return wapProxy;
	}
	
	private WapProxy(Context ctx) {
		// Assigns the static field through the instance; because the constructor runs only once,
		// ctx is set once.
		this.ctx = ctx;
	}

	/**
	 * Callers check isOnline first. With no active network this call would throw.
	 */
	private static String getActiveNetworkType() {
		ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Type names are strings such as "MOBILE" or "WIFI"; callers compare them to "MOBILE"
		// ignoring case.
		String activeNetworkType = conn.getActiveNetworkInfo().getTypeName();
		return activeNetworkType;
	}
	
	/**
	 * True only when online over a mobile network whose extra info matches an entry of wapType;
	 * false in every other case.
	 */
	public boolean needWapProxy(){
		// Never set to true; every positive outcome returns early from inside the loop.
		boolean result = false;
		ValtaVanLog.i(tag, "Start Get WapProxy");
		ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (isOnline()) {
			ValtaVanLog.i(tag, "Network Connect Normaly");
			String activeNetworkType = getActiveNetworkType();
			ValtaVanLog.i(tag, "Connected Network Type: " + activeNetworkType);
			if (activeNetworkType.equalsIgnoreCase("MOBILE")) {
				ValtaVanLog.i(tag, "Connected Network Type: Mobile");
				// The APN name comes from the mobile network's own info, so it is read separately
				// after the active type has been checked.
				NetworkInfo mobInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// Overwrites the shared static name even if no entry matches, so it always
				// reflects the last network read.
				currentWapTypeName = mobInfo.getExtraInfo();
				// Example: extra info "CMWAP" equals wapType[0] ignoring case, so the loop returns
				// true at i=0; "cmnet" matches no entry and the method falls through to false.
				for(int i=0;i<wapType.length;i++){
					// The null test must come first because the name is the receiver of
					// equalsIgnoreCase; calling it on null would throw.
					if(currentWapTypeName!=null && currentWapTypeName.equalsIgnoreCase(wapType[i])){
						ValtaVanLog.i(tag, "Connected Network SubTypeName :" + currentWapTypeName);
						return true;
					}
				}
			} else {
				ValtaVanLog.i(tag,"Connected Network Type: Not Mobile(Maybe WiFi or Others)");
			}
		} else {
			ValtaVanLog.i(tag, "Did't Connect NetWork");
		}
		return result;
	}
	
	/**
	 * Same checks as needWapProxy, but only the last entry of wapType matches.
	 */
	public boolean is3Gwap(){
		boolean result = false;
		ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (isOnline()) {
			if(getActiveNetworkType().equalsIgnoreCase("MOBILE")){
				NetworkInfo mobInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				currentWapTypeName = mobInfo.getExtraInfo();
				// Tests only index 3: "3GWAP" returns true, while "cmwap" returns false even
				// though needWapProxy would accept it.
				if(null != currentWapTypeName && currentWapTypeName.equalsIgnoreCase(wapType[3])){
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * Null unless online over mobile with a known APN name; getProxy maps that name to an HTTP
	 * proxy on port 80.
	 */
	public Proxy getWapProxy() {
		Proxy proxy = null;
		ValtaVanLog.i(tag, "Start Get WapProxy");
		ConnectivityManager conn = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (isOnline()) {
			ValtaVanLog.i(tag, "Network Connect Normaly");
			String activeNetworkType = getActiveNetworkType();
			ValtaVanLog.i(tag, "Connected Network Type: " + activeNetworkType);
			if (activeNetworkType.equalsIgnoreCase("MOBILE")) {
				ValtaVanLog.i(tag, "Connected Network Type: Mobile");
				NetworkInfo mobInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				currentWapTypeName = mobInfo.getExtraInfo();
				ValtaVanLog.i(tag, "Connected Network SubTypeName :" + currentWapTypeName);
				// The null case gets its own log line so a missing name shows up apart from an
				// unrecognised one; both end with a null proxy.
				if (null != currentWapTypeName) {
					proxy = getProxy(currentWapTypeName);
				} else {
					ValtaVanLog.i(tag, "Can't get WapTypeName");
				}
			} else {
				ValtaVanLog.i(tag,"Connected Network Type: Not Mobile(Maybe WiFi or Others)");
			}
		} else {
			ValtaVanLog.i(tag, "Did't Connect NetWork");
		}
		return proxy;
	}

	/**
	 * Same checks as getWapProxy, returning an HttpHost. A null name reaches getNewProxy, where
	 * every equalsIgnoreCase(null) is false, so the result is null.
	 */
	public HttpHost getNewWapProxy() {
		HttpHost proxy = null;
		ValtaVanLog.i(tag, "Start Get WapProxy");
		ConnectivityManager conn = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (isOnline()) {
			ValtaVanLog.i(tag, "Network Connect Normaly");
			String activeNetworkType = getActiveNetworkType();
			ValtaVanLog.i(tag, "Connected Network Type: " + activeNetworkType);
			if (activeNetworkType.equalsIgnoreCase("MOBILE")) {
				ValtaVanLog.i(tag, "Connected Network Type: Mobile");
				NetworkInfo mobInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				currentWapTypeName = mobInfo.getExtraInfo();
				ValtaVanLog.i(tag, "Connected Network SubTypeName :" + currentWapTypeName);
					proxy = getNewProxy(currentWapTypeName);
			} else {
				ValtaVanLog.i(tag,"Connected Network Type: Not Mobile(Maybe WiFi or Others)");
			}
		} else {
			ValtaVanLog.i(tag, "Did't Connect NetWork");
		}
		return proxy;
	}
	
	public String getNewWapProxyMethod2() {
		String proxyUrl = null;
		ValtaVanLog.i(tag, "Start Get WapProxy");
		ConnectivityManager conn = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (isOnline()) {
			ValtaVanLog.i(tag, "Network Connect Normaly");
			String activeNetworkType = getActiveNetworkType();
			ValtaVanLog.i(tag, "Connected Network Type: " + activeNetworkType);
			if (activeNetworkType.equalsIgnoreCase("MOBILE")) {
				ValtaVanLog.i(tag, "Connected Network Type: Mobile");
				NetworkInfo mobInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				currentWapTypeName = mobInfo.getExtraInfo();
				ValtaVanLog.i(tag, "Connected Network SubTypeName :" + currentWapTypeName);
					// A null name is passed on as is; getNewProxyMethod2 returns null for it
					// because each comparison against null is false.
					proxyUrl = getNewProxyMethod2(currentWapTypeName);
			} else {
				ValtaVanLog.i(tag,"Connected Network Type: Not Mobile(Maybe WiFi or Others)");
			}
		} else {
			ValtaVanLog.i(tag, "Did't Connect NetWork");
		}
		return proxyUrl;
	}
	
	/**
	 * Requires the active network to be connected, not merely connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm=(ConnectivityManager) ctx
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active; this check is what callers
		// use before calling getActiveNetworkType.
		return (netInfo != null && netInfo.isConnected());
	}
	
	private static HttpHost getNewProxy(String currents) {
		HttpHost proxy = null;
		if(wapType[0].equalsIgnoreCase(currents)){
			proxy = getNewChinaMobileWapProxy();
		}else if(wapType[1].equalsIgnoreCase(currents)){
			proxy = getNewChinaUnicomWapProxy();
		}else if(wapType[2].equalsIgnoreCase(currents)){
			proxy = getNewChinaTelecomWapProxy();
		}else if(wapType[3].equalsIgnoreCase(currents)){
			proxy = getNewChinaUnicom3GWapProxy();
		}
		return proxy;
	}
	
	/**
	 * Same dispatch as getNewProxy but builds a URL string; an unmatched or null name returns
	 * null.
	 */
	private static String getNewProxyMethod2(String currents){
		String proxyUrl = null;
		if(wapType[0].equalsIgnoreCase(currents)){
			proxyUrl = getNewChinaMobileWapProxyMethod2();
		}else if(wapType[1].equalsIgnoreCase(currents)){
			proxyUrl = getNewChinaUnicomWapProxyMethod2();
		}else if(wapType[2].equalsIgnoreCase(currents)){
			proxyUrl = getNewChinaTelecomWapProxyMethod2();
		}else if(wapType[3].equalsIgnoreCase(currents)){
			proxyUrl = getNewChinaUnicom3GWapProxyMethod2();
		}
		return proxyUrl;
	}

	/**
	 * Guards against null explicitly, while getNewProxy and getNewProxyMethod2 rely on
	 * equalsIgnoreCase returning false for null.
	 */
	private static Proxy getProxy(String currents) {
		Proxy proxy = null;
		if (currents != null) {
			if(wapType[0].equalsIgnoreCase(currents)){
				proxy = getChinaMobileWapProxy();
			}else if(wapType[1].equalsIgnoreCase(currents)){
				proxy = getChinaUnicomWapProxy();
			}else if(wapType[2].equalsIgnoreCase(currents)){
				proxy = getChinaTelecomWapProxy();
			}else if(wapType[3].equalsIgnoreCase(currents)){
				proxy = getChinaUnicom3GWapProxy();
			}
		}
		return proxy;
	}
	
	/**
	 * Each call creates a new Proxy. Three APN types share one host; the telecom type uses a
	 * different one.
	 */
	public static Proxy getChinaMobileWapProxy() {
		ValtaVanLog.i(tag, "getChinaMobileWapProxy");
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
		return proxy;
	}

	/**
	 * Same host and port as getChinaMobileWapProxy, differing only in the log text; chosen for
	 * wapType[1].
	 */
	public static Proxy getChinaUnicomWapProxy() {
		ValtaVanLog.i(tag, "getChinaUnicomWapProxy");
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
		return proxy;
	}

	/**
	 * Chosen for wapType[2]; the only Proxy mapping that uses host 10.0.0.200.
	 */
	public static Proxy getChinaTelecomWapProxy() {
		ValtaVanLog.i(tag, "getChinaTelecomWapProxy");
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
		return proxy;
	}

	/**
	 * Chosen for wapType[3], the entry that is3Gwap tests for.
	 */
	public static Proxy getChinaUnicom3GWapProxy() {
		ValtaVanLog.i(tag, "getChinaUnicom3GWapProxy");
		Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
		return proxy;
	}

	/**
	 * HttpHost counterpart of getChinaMobileWapProxy; it logs the same text, so the log does not
	 * show which of the two variants ran.
	 */
	private static HttpHost getNewChinaMobileWapProxy() {
		ValtaVanLog.i(tag, "getChinaMobileWapProxy");
		// No scheme is given, so HttpHost falls back to its default scheme, http.
		HttpHost proxy = new HttpHost("10.0.0.172", 80);
		return proxy;
	}

	private static HttpHost getNewChinaUnicomWapProxy() {
		ValtaVanLog.i(tag, "getChinaUnicomWapProxy");
		HttpHost proxy = new HttpHost("10.0.0.172", 80);
		return proxy;
	}

	private static HttpHost getNewChinaTelecomWapProxy() {
		ValtaVanLog.i(tag, "getChinaTelecomWapProxy");
		HttpHost proxy = new HttpHost("10.0.0.200", 80);
		return proxy;
	}

	private static HttpHost getNewChinaUnicom3GWapProxy() {
		ValtaVanLog.i(tag, "getChinaUnicom3GWapProxy");
		HttpHost proxy = new HttpHost("10.0.0.172", 80);
		return proxy;
	}
	
	private static String getNewChinaMobileWapProxyMethod2() {
		ValtaVanLog.i(tag, "getChinaMobileWapProxy");
		String proxyUrl = new StringBuilder().append("http://").append("10.0.0.172").append(":").append(80).append("/").toString();
		return proxyUrl;
	}

	private static String getNewChinaUnicomWapProxyMethod2() {
		ValtaVanLog.i(tag, "getChinaUnicomWapProxy");
		String proxyUrl = new StringBuilder().append("http://").append("10.0.0.172").append(":").append(80).append("/").toString();
		return proxyUrl;
	}

	private static String getNewChinaTelecomWapProxyMethod2() {
		ValtaVanLog.i(tag, "getChinaTelecomWapProxy");
		String proxyUrl = new StringBuilder().append("http://").append("10.0.0.200").append(":").append(80).append("/").toString();
		return proxyUrl;
	}
	
	/**
	 * Returns the same string as the wapType[0] and wapType[1] variants; only the log text
	 * differs.
	 */
	private static String getNewChinaUnicom3GWapProxyMethod2() {
		ValtaVanLog.i(tag, "getChinaUnicom3GWapProxy");
		String proxyUrl = new StringBuilder().append("http://").append("10.0.0.172").append(":").append(80).append("/").toString();
		return proxyUrl;
	}
}
