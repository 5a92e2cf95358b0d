/*
 * Wraps a Baidu LocationClient that reports a position to a LocationListener. initLocationClient
 * builds and starts the client with an inner BDLocation callback, and each non-null fix is stored
 * in the string fields and passed on as latitude, longitude and address.
 */
package com.valtavan.app.base;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valtavan.im.util.LogUtil;

public class GetLocationHelper {

    private BaseActivity context;

    public GetLocationHelper(BaseActivity context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    // 定位相关
    LocationClient mLocClient;

    private LocationListener listener;

    public interface LocationListener {
        void onGetLocation(String latitude, String longitude, String address);
    }

    String latitude;
    String longitude;
    String address;

    /***
     * 定位
     */
    public void initLocationClient() {
        LogUtil.d("初始化定位");
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 0 asks for a single fix instead of periodic updates.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Does nothing when initLocationClient was never called or the client is not running.
     */
    public void stopLocation() {
        if (mLocClient != null && mLocClient.isStarted())
            mLocClient.stop();
    }

    /**
     * 实现定位回调监听
     *
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are dropped, so the listener is not told about them.
            if (location != null) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                address = location.getAddrStr();
                if (listener != null) {
                    listener.onGetLocation(latitude, longitude, address);
                }
            }
        }

    }
}
