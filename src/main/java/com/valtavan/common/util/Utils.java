package com.valtavan.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.garvalix.commontool.khttp.cache.Md5;
import com.valtavan.erp.qenum.AnimationStatus;
import com.valtavan.port.model.CallRecords;
import com.valtavan.port.model.Contacts;
import com.valtavan.port.model.ModelWrapper;
import com.android.qfangjoin.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序所用工具类
 */
@TargetApi(Build.VERSION_CODES.FROYO) 
public class Utils {
	private static final String tag=Utils.class.getSimpleName().toString();
	
	/**
	 * Equatorial radius in kilometres; this is why GetDistance returns kilometres.
	 */
	private static double EARTH_RADIUS = 6378.137;
	
	private static double rad(double d){
		return d * Math.PI / 180.0;
	}
	
    /**
     * 计算两个经纬度之间的距离(公里)
     * 
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2){
    	// Haversine formula on a sphere. Inputs are in degrees and are converted to radians before
    	// use.
    	double difflean = rad(lat1) - rad(lat2);
    	double difflon = rad(lng1) - rad(lng2);
    	
    	double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(difflean / 2), 2) + Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.pow(Math.sin(difflon / 2), 2)));
        
    	s = s * EARTH_RADIUS;
        // Rounds to four decimals (0.1 m), e.g. 1.234567 km becomes 1.2346.
        s = Math.round(s * 10000) / 10000.0;
        
		return s;
    }

	/**
	 * 获取用户的UID
	 * 
	 * @param context
	 * @return
	 */
	public static String getUid(Context context) {
		String imei;
		TelephonyManager tm;
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		// Falls back to ANDROID_ID when the telephony device id is empty; either value is trimmed
		// before it is returned.
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		imei = imei.trim();
		return imei;
	}

	/**
	 * 得到手机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = tm.getLine1Number();
		return phoneNumber;
	}

	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}

	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Returns 1.0 when the metrics cannot be read, so callers that scale by it get unscaled
	 * pixels.
	 */
	public static float getScreenDensity(Context context) {
		float dpi = 1.0f;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			dpi = dm.density;
		} catch (Exception e) {
		}
		return dpi;
	}

	/**
	 * 拼接url
	 * 
	 * @param url
	 * @param parameters
	 * @return
	 */
	public static String spliceUrl(String url, Map<String, String> parameters) {
		// Parameters are appended in the map's iteration order, the first after '?' and the rest
		// after '&'. The url must not already carry a query string. Only non-empty values are
		// UTF-8 encoded; keys are appended as given.
		try {
			if (parameters != null && parameters.size() > 0) {
				StringBuffer sbParameter = new StringBuffer();
				int i = 0;
				for (String key : parameters.keySet()) {
					if (i == 0) {
						sbParameter.append("?");
					} else {
						sbParameter.append("&");
					}
					String value = parameters.get(key);
					if( value !=null && !"".equals(value)){
						value = URLEncoder.encode(value, "utf-8");
					}
					sbParameter.append(key).append("=").append(value);
					i++;
				}
				url += sbParameter.toString();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * 获取网络图片名称
	 * 
	 * @param url
	 * @return
	 */
	public static String getMD5NameFromUrl(String url) {
		// The url must contain a dot. The name is the MD5 of the whole url plus everything from
		// its last dot, e.g. "a/b.jpg" becomes "<md5>.jpg".
		return Md5.generate(url) + url.substring(url.lastIndexOf("."));
	}
	
	/**
	 * 是否是wifi连接
	 * @param mContext
	 * @return true:wifi连接;false:非wifi连接
	 */
	public static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
 
	/**
	 * 校验字符串
	 * @param str
	 * @return true:符合校验
	 * 			false:不符合校验
	 */
	public static boolean isValidString(String str) {
		// A string of only whitespace counts as not valid.
		return str != null && !"".equals(str.trim());
	}
	
	/**
	 * 校验字符串是否全为数字
	 * @param str
	 * @return true:符合数字校验
	 * 			false:不符合数字校验
	 */
	public static boolean isNumeric(String str){ 
        Pattern pattern = Pattern.compile("[0-9]*"); 
        return pattern.matcher(str).matches();    
      } 
	
	/**
	 * 裁剪字符串
	 * @param lenth
	 * @param str
	 * @return 
	 */
	public static String subStr(int lenth,String str){
		String tempStr = str;
		// The result can be two characters longer than lenth, e.g. subStr(3, "abcdef") gives
		// "abc..".
		if (tempStr.length() > lenth) {
			tempStr = tempStr.substring(0, lenth) + "..";
		}
		return tempStr;
	}
	
	/**
	 * Wraps the error in a JSON object with "msg" and a fixed "code". Only this one network error
	 * text is replaced by a message asking the user to check the network.
	 */
	public static String setFailStr(String error) {
		JSONObject JSONObject = new JSONObject();
		try {
			if("网络连接出错，请稍后重试".equals(error))
			{
				JSONObject.put("msg", "网络连接出错，请检查网络后重试");
			}else{
				JSONObject.put("msg", error);
			}
			JSONObject.put("code", "000013");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return JSONObject.toString();
	}
	
	public static String getLocalVersion(Context ctx) {
	    String localVersion = null;  
	    try {  
	      PackageInfo packageInfo = ctx.getPackageManager()  
	          .getPackageInfo(ctx.getPackageName(), 0);  
	      localVersion = packageInfo.versionName;  
	    } catch (PackageManager.NameNotFoundException e) {  
	      e.printStackTrace();  
	    }
	    return localVersion;
	}
	
	/**
	 * 将yyyy格式的字符串转为yyyy年
	 * @param second
	 * @return
	 */
	
	public static String getTime(String second){
		String finallyTime="暂无数据";
		// The placeholder is both the default and a sentinel. Input equal to it is returned
		// without parsing, and a parse failure also returns it. E.g. "2015" becomes "2015年".
		if(!finallyTime.equals(second)){
		try{
				SimpleDateFormat formatter_f = new SimpleDateFormat("yyyy"); 
				Date curDate_d = (Date)formatter_f.parseObject(second);
				SimpleDateFormat formatter_f1 = new SimpleDateFormat("yyyy年"); 
				finallyTime = formatter_f1.format(curDate_d); 
			
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		return finallyTime;
		
	}
	
	
	/**
	 * 将毫秒时间戳字符串按指定格式转为时间字符串
	 * @param second 
	 * @param formatString 
	 * @return
	 */
	public static String getTime(String second,String formatString){
		String finallyTime="暂无数据";
		// second must be epoch milliseconds in decimal. Null, blank or non-numeric input leaves
		// the placeholder.
		if(!finallyTime.equals(second)&&isValidString(second)){
		try{
			long time_long = Long.valueOf(second);
				SimpleDateFormat formatter_f = new SimpleDateFormat(formatString); 
				finallyTime = formatter_f.format(new Date(time_long)); 
			
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		return finallyTime;
		
	}
	
	/**
	 * 验证出售价格,价格在[5,50000]之间
	 * @param price
	 * @return
	 */
	public static boolean validateSalePrice(String price) {
		boolean isValid = false;
		try {
			// Bounds are inclusive. Decimals, non-numbers and values outside int range count as
			// invalid.
			int salePrice = Integer.parseInt(price);
			if (salePrice>=5&&salePrice<=50000) {
				isValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

	/**
	 * 验证出租价格,价格在[100,999999]之间
	 * @param price
	 * @return
	 */
	public static boolean validateRentPrice(String price) {
		boolean isValid = false;
		try {
			int rentPrice = Integer.parseInt(price);
			if (rentPrice>=100&&rentPrice<=999999) {
				isValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}
	
	/**
	 * 匹配数字
	 * @param text
	 * @return 返回匹配之后的数字
	 */
	public static String matcherGigital(String text){
		if(isValidString(text)){
			// Keeps only the digits, e.g. "abc120x" gives "120". Null or blank input gives "".
			text = text.replaceAll("[\\D]", "");
		}else {
			text = "";
		}
		return text;
		
	}
	
	/**
	 * 移除数字
	 * @param text
	 * @return
	 */
	public static String removeGigital(String text){
		// Unlike matcherGigital, text must not be null here.
		text = text.replaceAll("[0-9]", "");
		return text;
	}
	
	/**
	 * 为布局文件设置动画效果
	 * @param animationValue 动画值
	 * @param view           布局文件
	 * @param context        上下文
	 */ 
	public static void setAnimation(AnimationStatus animationValue,final LinearLayout view,Context context){
		Animation animation ;
		switch (animationValue) {
		case SHOWE:
			animation = AnimationUtils.loadAnimation(context, R.anim.translate_bottom_show);
			// The view is made visible before the animation is attached, so the entrance is seen.
			view.setVisibility(View.VISIBLE);
			view.setAnimation(animation);
			break;
		case HIDE:
		default:
			animation = AnimationUtils.loadAnimation(context, R.anim.translate_bottom_hide);
			view.setAnimation(animation);
			// GONE is set after the animation is attached. When the animation ends every child
			// view is removed, so the layout must be refilled before it is shown again.
			view.setVisibility(View.GONE);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					view.removeAllViews();
				}
			});
			break;
		}
	}
	/**
	 * 当前手机网络是否可用
	 * @param context
	 * @return true  可用   false  不可用
	 */
	public static boolean isNetworkAvailable(Context context){
		boolean isAvailable = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True if any network reports CONNECTED, not only the active one.
		if (connectivity != null) { 
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) { 
				for (int i = 0; i < info.length; i++) { 
					if (info[i].getState() == NetworkInfo.State.CONNECTED) { 
						isAvailable = true;
						break;
					} 
				} 
			} 
		}
		return isAvailable;
	}
	
	/**
	 * 返回当前的网络类型
	 * @param context
	 * @return 网络类型名称,无可用网络时返回空字符串
	 */
	
	public static  String getActiveNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String netType = "";
        // Gives an empty string when there is no active network.
        if(conn.getActiveNetworkInfo()!=null){
             netType = conn.getActiveNetworkInfo().getTypeName();
        }
        
     return netType;
	}
	/**
	 * 校验是否符合正则表达式
	 * @param regStr
	 * @param checkVal
	 * @return
	 */
	public static boolean checkRegex(String regStr,String checkVal){
		Pattern p = Pattern.compile(regStr);
		Matcher m = p.matcher(checkVal);
		return m.matches();
	}
	
	/**
	 * 从uri查询数据
	 * @param mContext
	 * @param uri
	 * @return
	 */
	public static String getAbsoluteImagePath(Context mContext, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = mContext.getContentResolver().query(uri, proj, null,
				null, null);

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		// Reads the data column of the first row, so the query must return at least one row.
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}
	
	
	 /** 
	 * 判断当前应用程序处于前台还是后台
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the top activity of the most recent task with this package.
		ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = componentInfo.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断定位是否开启
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public final static boolean isLocationOpen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 获取GPS信息
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 获取网络定位信息
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Location counts as open if either the GPS provider or the network provider is enabled.
		return (gps || network);
	}


	/**
	 * 判断sdcard是否可用
	 * @return false 不可用
	 */
	public static boolean isSDCardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * @return the device id to send: imei when it is a real id (not empty, not all zeros), else
	 * the ANDROID_ID of the device, else ""
	 */
	public static String checkIeme(Context context, String imei) {
		if (isValidString(imei) && !imei.trim().matches("0+")) {
			return imei.trim();
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId == null ? "" : androidId.trim();
	}

	/**
	 * 本机号码, "" when the phone number can't be read (no SIM, no permission)
	 */
	public static String getLocalPhone(Context context) {
		try {
			String phone = getPhoneNumber(context);
			return phone == null ? "" : phone.trim();
		} catch (Exception e) {
			MyLogger.getLogger().error(e);
			return "";
		}
	}

	/**
	 * 打开系统的网络设置
	 */
	public static void gotoSetupMethod(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 是否安装了指定包名的应用
	 */
	public static boolean isPackageExisted(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * @return the number in str, 0 when str is not a whole number
	 */
	public static long getLongFromStr(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * @return the latitude / longitude in text as a number, 0 when absent or not a number
	 */
	public static double genLatitudeOrLongitude(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 由字符串生成一个非负的数字串, the same for the same text
	 */
	public static String genHashCode(String str) {
		return String.valueOf(str == null ? 0 : (str.hashCode() & 0x7fffffff));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" → 今天 HH:mm / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd HH:mm; other text
	 * is returned as it is
	 */
	public static String formatDateStr(String dateStr) {
		if (!isValidString(dateStr)) {
			return "";
		}
		try {
			Date date = new SimpleDateFormat(DateTimeUtils.DETAIL_FORMAT).parse(dateStr.trim());
			return DateTimeUtils.getInterval(date);
		} catch (Exception e) {
			return dateStr;
		}
	}

	/**
	 * 当前连接的WIFI的名称与地址, null when no Wi-Fi is connected
	 */
	public static ModelWrapper.WifiResult getWIFISSID(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null || !wifiManager.isWifiEnabled()) {
			return null;
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1) {
			return null;
		}
		ModelWrapper.WifiResult result = new ModelWrapper.WifiResult();
		String ssid = info.getSSID();
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		result.ssid = ssid;
		result.bsid = info.getBSSID();
		return result;
	}

	/**
	 * 读取通讯录中的联系人(姓名、号码), one entry per number
	 */
	public static ArrayList<Contacts> getContactsInfo(Context context) {
		ArrayList<Contacts> list = new ArrayList<Contacts>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			while (cursor != null && cursor.moveToNext()) {
				Contacts contacts = new Contacts();
				contacts.setName(cursor.getString(0));
				contacts.setPhoneNumber(cursor.getString(1));
				list.add(contacts);
			}
		} catch (Exception e) {
			MyLogger.getLogger().error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 读取通话记录, newest first
	 */
	public static ArrayList<CallRecords> getCallRecords(Context context) {
		ArrayList<CallRecords> list = new ArrayList<CallRecords>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE},
					null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
			SimpleDateFormat format = new SimpleDateFormat(DateTimeUtils.DETAIL_FORMAT);
			while (cursor != null && cursor.moveToNext()) {
				CallRecords record = new CallRecords();
				record.setContactsName(cursor.getString(0));
				record.setPhoneNumber(cursor.getString(1));
				record.setDate(cursor.getLong(2));
				record.setCallDate(format.format(new Date(cursor.getLong(2))));
				record.setType(cursor.getInt(3));
				list.add(record);
			}
		} catch (Exception e) {
			MyLogger.getLogger().error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
