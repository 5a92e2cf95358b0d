/*
 * Extends the base application with push, instant-messaging and voice-folder setup, plus device-id
 * and audio helpers. onCreate lets the base class build its shared state first, then stores the
 * singleton, prepares the external voice folder and crash handler, configures push delivery from
 * the saved "push" flag, and starts the messaging client only in the main process or the
 * "io.rong.push" process. The voice folder is kept in a field and recreated on demand by
 * getVoiceStore. Other code reaches this object through the static getInstance, which stays null
 * until onCreate has run.
 */
package com.valtavan.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.valtavan.im.util.CCPAppManager;
import com.valtavan.im.util.CCPUtil;
import com.valtavan.im.util.CrashHandler;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.im.util.RongCloudEvent;
import com.valtavan.im.util.preference.ECPreferences;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class CCPApplication extends MyApplication {


    public boolean isRc_connected() {
        return rc_connected;
    }

    public void setRc_connected(boolean rc_connected) {
        this.rc_connected = rc_connected;
    }

    /**
     * Starts false; this class changes it only through setRc_connected.
     */
    private boolean rc_connected = false;

    /**
     * 存放有用的文件夹
     */
    private File vStore;

    private static CCPApplication instance;
    private boolean developerMode;

    // 主app
    @Override
    @Deprecated
    public void onCreate() {
        // Must come first: the context field used below for push setup is assigned in the base
        // class's onCreate and would still be null otherwise.
        super.onCreate();
        instance = this;
        initFileStore();

        initCrashHandler();
        /*****************极光推送初始化**************************/
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(context.getApplicationContext());        // 初始化 JPush

        // Opens the same "prefs" file the base class keeps as spCache; a missing "push" key counts
        // as enabled.
        SharedPreferences settings = context.getSharedPreferences(
                "prefs", Context.MODE_PRIVATE);

        boolean push = settings.getBoolean("push", true);
        if (!push) {
            // 推送关闭时使用空的星期集合
            Set<Integer> weekDays = new HashSet<Integer>();
            // With no weekdays in the set, no day is allowed for delivery, which silences push;
            // the enabled branch passes null so days are not restricted, both within hours 0 to
            // 23.
            JPushInterface.setPushTime(getApplicationContext(), weekDays, 0, 23);
        } else {
            JPushInterface.setPushTime(getApplicationContext(),null, 0, 23);
        }
        /*****************极光推送初始化**************************/

        ECPreferences.loadDefaults();
        FileAccessor.initFileAccess();
        CCPAppManager.setContext(instance);
        // getCurProcessName can return null, in which case both equals checks are false and
        // messaging setup is skipped.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))
                || "io.rong.push".equals(getCurProcessName(getApplicationContext()))) {

            /**
             * IMKit SDK调用第一步 初始化
             */
            RongIMClient.init(this);
            // Event handling is registered only in the main process, not in the push process.
            if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())))
                RongCloudEvent.init(this);


        }


    }

    /**
     * Finds this process's name by matching the current pid against the running processes; returns
     * null when no entry matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }

    /**
     * 初始化崩溃处理机制
     */
    private void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    private void initFileStore() {
        if (!CCPUtil.isExistExternalStore()) {
            Toast.makeText(getApplicationContext(), "储存卡已拔出，Demo语音功能将暂时不可用", Toast.LENGTH_LONG).show();
        } else {
            File sdRoot = Environment.getExternalStorageDirectory();
            File voiceStore = new File(sdRoot, "voiceDemo");

            // mkdirs runs only when the folder is missing; if it fails, vStore is not assigned.
            if (!voiceStore.exists() && !voiceStore.mkdirs()) {
                Toast.makeText(getApplicationContext(), "Path to file could not be created", Toast.LENGTH_SHORT).show();
            } else {
                vStore = voiceStore;
            }
        }

    }

    public File getVoiceStore() {
        // Retries setup whenever the folder is unset or was deleted, so callers must still handle
        // a null result when storage is unavailable.
        if (vStore == null || !vStore.exists()) {
            initFileStore();
        }
        return vStore;
    }

    public static CCPApplication getInstance() {
        return instance;
    }

    /** 容联 IM 开发者模式(注册 IM 前由 LoginImAsyncTask 打开) */
    public void setDeveloperMode(boolean developerMode) {
        this.developerMode = developerMode;
    }


    // 获取设备号
    public String getDevicNO() {
        // Falls back from the telephony device id to the Wi-Fi MAC address, then to a single
        // space, so the result is never null or empty.
        String UniqueID = "";
        // 获取设备id
        if (!TextUtils.isEmpty(getDeviceId_2())) {
            UniqueID = getDeviceId_2();
        } else if (!TextUtils.isEmpty(getMacAddress())) {
            UniqueID = getMacAddress();
        } else {
            UniqueID = " ";
        }

        return UniqueID;
    }

    public String getDeviceId_2() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getDeviceId();
        }
        return null;
    }

    /**
     * 获取设备当前连接WiFi mac地址
     */
    public String getMacAddress() {
        WifiManager wifiMan = (WifiManager) this.getSystemService(
                Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            if (wifiInf != null && wifiInf.getMacAddress() != null) {
                return wifiInf.getMacAddress();
            }
        }
        return null;
    }

    /**
     * 切换语音通道
     *
     * @param audiomode
     */
    public void setAudioMode(int audiomode) {
        Context applicationContext = getApplicationContext();
        AudioManager am = (AudioManager) applicationContext
                .getSystemService(Context.AUDIO_SERVICE);

        // The mode goes straight to AudioManager.setMode, for example
        // AudioManager.MODE_IN_COMMUNICATION; nothing happens if the service is missing.
        if (am != null)
            am.setMode(audiomode);
    }

    public void quitApp() {
        // Ends the whole process with status 0 at once, without activity lifecycle callbacks.
        System.exit(0);
    }
}
