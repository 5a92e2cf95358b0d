package com.valtavan.callback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.valtavan.constant.Constant;

/**
 * 百度定位回调：定位成功时把城市和经纬度存入 Constant，再通知 OnLocationListener；
 * 没有定位结果时回调 onError。
 */
public class MyLocationListener implements BDLocationListener {

    public interface OnLocationListener {
        void onSucces(BDLocation location);

        void onError();
    }

    private OnLocationListener listener;

    public MyLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        int type = location == null ? BDLocation.TypeCriteriaException : location.getLocType();
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
            Constant.locateCity = location.getCity();
            Constant.latitude = String.valueOf(location.getLatitude());
            Constant.longitude = String.valueOf(location.getLongitude());
            if (listener != null) {
                listener.onSucces(location);
            }
        } else if (listener != null) {
            listener.onError();
        }
    }
}
