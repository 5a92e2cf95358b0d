package com.valtavan.app.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.GetLocationHelper;
import com.valtavan.app.react.RNEventListener;
import com.valtavan.app.react.XPTReactNativeHost;

/**
 * 考勤打卡的 React Native 页面容器 (经纪人 bundle). RN 页面请求定位 (QFReactHelper.requestLocation)
 * 和 wifi (requestWifi) 时, 结果通过 RNEventListener 的事件发回 RN 页面.
 */
public class AttendanceCardActivity extends BaseActivity {

    private ReactInstanceManager mReactInstanceManager;
    private GetLocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        mReactInstanceManager = XPTReactNativeHost.getBrokerNativeHost().getReactInstanceManager();
        mReactInstanceManager.createReactContextInBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactInstanceManager.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactInstanceManager.onHostPause();
    }

    @Override
    protected void onDestroy() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        mReactInstanceManager.onHostDestroy();
        super.onDestroy();
    }

    /**
     * 定位当前位置, 结果发给 RN 页面 (callbackAttendCardaddShopLocation)
     */
    public void startLocation() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        locationHelper = new GetLocationHelper(this, new GetLocationHelper.LocationListener() {
            @Override
            public void onGetLocation(String latitude, String longitude, String address) {
                RNEventListener.setLocateSuccess(address, address, Double.parseDouble(latitude),
                        Double.parseDouble(longitude));
            }
        });
        locationHelper.initLocationClient();
    }

    /**
     * 当前连接的 wifi 名称和 BSSID 发给 RN 页面 (callWifiSSIdBlockMethod)
     */
    public void requestWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        RNEventListener.setWIFiChanged(info == null ? "" : info.getSSID(), info == null ? "" : info.getBSSID());
    }
}
