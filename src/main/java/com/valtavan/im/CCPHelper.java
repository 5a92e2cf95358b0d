package com.valtavan.im;

import android.os.Handler;

import com.hisun.phone.core.voice.Device;
import com.valtavan.app.CCPApplication;

/**
 * 容联(CCP) IM 的入口：持有 Device，注册结果回调给 RegistCallBack，SDK 事件交给聊天界面的 Handler。
 * 没有 CCP 服务器可连：注册时建好本地 Device(录音、放音)，再回报连接失败(8193)。
 */
public class CCPHelper {

    /** 注册(连接)成功 */
    public static final int WHAT_ON_CONNECT = 8192;
    /** 连接失败 */
    public static final int WHAT_ON_DISCONNECT = 8193;

    public interface RegistCallBack {
        void onRegistResult(int reason, String msg);
    }

    private static CCPHelper sInstance;

    private Device device;
    private RegistCallBack registCallback;
    private Handler handler;

    public static synchronized CCPHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CCPHelper();
        }
        return sInstance;
    }

    public Device getDevice() {
        return device;
    }

    public void setRegistCallback(RegistCallBack callback) {
        registCallback = callback;
    }

    /** 聊天界面接收 SDK 事件的 Handler */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void registerCCP(RegistCallBack callback) {
        registCallback = callback;
        if (device == null) {
            device = new Device(CCPApplication.getInstance());
        }
        if (registCallback != null) {
            registCallback.onRegistResult(WHAT_ON_DISCONNECT, "no CCP server");
        }
    }
}
