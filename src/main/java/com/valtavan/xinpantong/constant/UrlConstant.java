package com.valtavan.xinpantong.constant;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valtavan.common.util.Utils;
import com.valtavan.constant.PortUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 新盘通 (XPT) 接口地址. 所有 /xpt/ 路径都接在 BASE 后面, BASE 与入口请求同用 PortUrls.BASE_URL
 * 这一个设置 (系统属性 "agent.backend", 默认本机).
 */
public class UrlConstant {

	/** 新盘通接口的根地址, 以 "/" 结尾 */
	public static String BASE = "http://" + PortUrls.BASE_URL + "/xpt/";

	/** 登录后查询新盘通经纪人信息 (POST, genCommonParamsV4 的参数) */
	public static String GET_BROKER_INFO = BASE + "broker/getBrokerInfo";

	/** 启动页广告在 SharedPreferences 中的 key */
	public static final String AD_KEY = "start_ad";
	/** 新房未读消息数在 SharedPrefUtil 中的 key */
	public static final String NEW_HOUSE_MSG_COUNT = "new_house_msg_count";

	/** 图片地址中 {size} 的取值 */
	public static final String ImgSize_200_200 = "200x200";
	public static final String ImgSize_800_600 = "800x600";

	/**
	 * 新盘通请求的公共参数: 会话, 定位和设备信息. 定位为空时不传.
	 */
	public static Map<String, String> genCommonParamsV4(Context context, String sessionId, String latitude,
			String longitude, String address) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("sessionId", sessionId);
		if (!TextUtils.isEmpty(latitude)) {
			params.put("latitude", latitude);
		}
		if (!TextUtils.isEmpty(longitude)) {
			params.put("longitude", longitude);
		}
		if (!TextUtils.isEmpty(address)) {
			params.put("address", address);
		}
		params.put("type", "android");
		params.put("mobileType", Build.MODEL);
		params.put("version", Build.VERSION.RELEASE);
		params.put("appVersion", Utils.getLocalVersion(context.getApplicationContext()));
		params.put("brandName", Build.BRAND);
		return params;
	}
}
