/*
 * Pushes native-side events into the React Native JavaScript layer through the device event
 * emitter. The static reactContext is shared by every sender and is never assigned in this class;
 * while it is null, or has no active Catalyst instance, every event is dropped. Each set helper
 * packs its arguments into a WritableNativeMap under fixed keys and passes it to sendEvent with
 * one of the event-name constants. The JS side must therefore subscribe with those exact string
 * values and read those exact keys.
 */
package com.valtavan.app.react;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Description: React-Native&Android 通讯
 */
public class RNEventListener {


    //电话接单状态
    public static final String EVENT_DISCONNECTED = "callOwnerSuccess";

    /**
     * The customer-picker result is sent under this name, with the keys "name" and "phone".
     */
    public static final String EVENT_PICKER_CUSTOMER = "addressEvent";

    public static final String EVENT_WIFI_CHANGED = "callWifiSSIdBlockMethod";

    public static final String EVENT_AGEANT_SIGN_COMMENT_CHANGE = "addAttendCardRemarkMethod";

    public static final String EVENT_LOCATE_CHANGE = "callbackAttendCardaddShopLocation";

    public static final String PRIVATE_INFO_CHANGE = "privateInfoChange";

    /**
     * 修改是否可以订单预约配置/提成举报
     */
    public static final String EVENT_CONFIG_CHANGE = "configchange";

    /**
     * Assigned outside this class. While it is null, every helper below returns without sending
     * anything.
     */
    public static ReactContext reactContext;

    public static void sendEvent(String eventName, @Nullable WritableMap params) {
        // Events sent before the bridge is ready, or after it is torn down, are dropped rather
        // than queued.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * 客户选择Callback
     *
     * @param name
     * @param phoneNum
     */
    public static void setCustomerAndSend(String name, String phoneNum) {
        // Unlike the other helpers, this one builds the map without checking reactContext first.
        // The guard in sendEvent still drops the event when the context is null.
        WritableMap params = new WritableNativeMap();
        params.putString("name", name);
        params.putString("phone", phoneNum);
        sendEvent(EVENT_PICKER_CUSTOMER, params);
    }

    /**
     * 金额/提成方案
     *
     * @param commissionRate
     * @param reward
     */
    public static void setConfigChange(boolean commissionRate, boolean reward) {
        // This repeats sendEvent's null check, so no map is built when there is nowhere to send
        // it.
        if (null != reactContext) {
            WritableMap params = new WritableNativeMap();
            params.putBoolean("commissionRate", commissionRate);
            params.putBoolean("reward", reward);
            sendEvent(EVENT_CONFIG_CHANGE, params);
        }
    }

    /**
     * Sends the name, the private flag and the customer id under PRIVATE_INFO_CHANGE
     * ("privateInfoChange").
     */
    public static void setPrivateInfoChange(String name, boolean isPrivate, String customerId) {
        if (null != reactContext) {
            WritableMap params = new WritableNativeMap();
            params.putString("name", name);
            params.putBoolean("isPrivate", isPrivate);
            params.putString("customerId", customerId);
            sendEvent(PRIVATE_INFO_CHANGE, params);
        }
    }


    /***
     * 设置电话已经断开
     * @param dialID
     */
    public static void setDialDisconnected(String dialID) {
        if (null != reactContext) {
            WritableMap params = new WritableNativeMap();
            // The JS listener receives this under the string "callOwnerSuccess", not under the
            // constant's name.
            params.putString("dialID", dialID);
            sendEvent(EVENT_DISCONNECTED, params);
        }
    }

    /**
     * 定位回调
     *
     * @param addressName
     * @param addressDetail
     * @param latitude
     * @param longitude
     */
    public static void setLocateSuccess(String addressName, String addressDetail, double latitude, double longitude) {
        if (null != reactContext) {
            WritableMap params = new WritableNativeMap();
            // The keys are "name" and "address", not the parameter names. Latitude and longitude
            // go as doubles.
            params.putString("name", addressName);
            params.putString("address", addressDetail);
            params.putDouble("latitude", latitude);
            params.putDouble("longitude", longitude);
            sendEvent(EVENT_LOCATE_CHANGE, params);
        }
    }


    /**
     * 带看签字界面签字和照片回调
     *
     * @param commentString 签字字符串
     * @param photoNames    照片列表字符串，使用","分割
     */
    public static void setAgentSignCommentChanged(String commentString, String photoNames) {
        if (null != reactContext) {
            WritableMap params = new WritableNativeMap();
            params.putString("comment", commentString);
            // The photo names stay one comma-joined string, so the JS side has to split it itself.
            params.putString("photoList", photoNames);
            sendEvent(EVENT_AGEANT_SIGN_COMMENT_CHANGE, params);
        }
    }


    /******************************************
     * 封装一些通讯数据
     ****/
    public static void setWIFiChanged(String wifiName, String wifiBSSID) {
        if (null != reactContext) {
            WritableMap params = new WritableNativeMap();
            // Sent under "callWifiSSIdBlockMethod" with the keys "wifiName" and "wifiBSSID".
            params.putString("wifiName", wifiName);
            params.putString("wifiBSSID", wifiBSSID);
            sendEvent(EVENT_WIFI_CHANGED, params);
        }
    }
}
