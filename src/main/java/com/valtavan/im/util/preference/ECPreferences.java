package com.valtavan.im.util.preference;

import android.content.SharedPreferences;

import com.valtavan.app.MyApplication;

/**
 * IM 相关的设置项，和 MyApplication 的 spCache 用同一个 "prefs" 文件。
 */
public class ECPreferences {

    /** 推送开关，默认打开 */
    public static final String KEY_PUSH = "push";
    /** 聊天窗口是否在前台，在前台时不弹新消息通知 */
    public static final String KEY_CHAT_WINDOW = "chat_widow";

    /**
     * 写入默认值：推送开关只在从未设置过时设为打开；进程启动时没有打开的聊天窗口，
     * 所以聊天窗口标记总是清为 false（上次进程在聊天界面被杀时它会残留为 true）。
     */
    public static void loadDefaults() {
        MyApplication application = MyApplication.getInstance();
        if (application == null || application.getSpCache() == null) {
            return;
        }
        SharedPreferences sp = application.getSpCache();
        SharedPreferences.Editor editor = sp.edit();
        if (!sp.contains(KEY_PUSH)) {
            editor.putBoolean(KEY_PUSH, true);
        }
        editor.putBoolean(KEY_CHAT_WINDOW, false);
        editor.commit();
    }
}
