package com.valtavan.im.util;

import android.content.Context;

/**
 * 保存应用级 Context，供 IM 模块中没有界面的地方（接收器、数据库、通知）使用。
 * CCPApplication.onCreate 中设置，之前为 null。
 */
public class CCPAppManager {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
