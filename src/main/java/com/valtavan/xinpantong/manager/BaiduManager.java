package com.valtavan.xinpantong.manager;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.valtavan.app.MyApplication;
import com.valtavan.xinpantong.util.Utils;

import java.util.Locale;

/**
 * 百度定位: start 后持续更新当前位置和城市
 */
public class BaiduManager implements BDLocationListener {

	private static final BaiduManager INSTANCE = new BaiduManager();

	private LocationClient locationClient;
	private String city = "";
	private LatLng localLatLng = new LatLng(0, 0);

	private BaiduManager() {
	}

	public static BaiduManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 开始定位 (已开始时不重复)
	 */
	public synchronized void start() {
		if (locationClient == null) {
			locationClient = new LocationClient(MyApplication.getInstance().getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			option.setScanSpan(60 * 1000);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(this);
		}
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		localLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		if (location.getCity() != null) {
			city = location.getCity();
		}
	}

	/**
	 * 当前定位的城市, 未定位时为空字符串
	 */
	public String getCity() {
		return city;
	}

	/**
	 * 当前位置, 未定位时为 (0, 0)
	 */
	public LatLng getLocalLatLng() {
		return localLatLng;
	}

	/**
	 * 显示当前位置到 (longitude, latitude) 的距离, 如 "1.2km"
	 */
	public void displayPointDistance(TextView textView, double longitude, double latitude) {
		double km = Utils.getDistance(localLatLng.latitude, localLatLng.longitude, latitude, longitude);
		textView.setText(String.format(Locale.CHINA, "%.1fkm", km));
	}
}
