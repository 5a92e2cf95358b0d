/*
 * Two static setup hooks that take a Context; neither method body does anything.
 */
package com.garvalix.easyandroid;

import android.content.Context;

/**
 * 初始化
 */
public class EAUtils {

    public static void initHttpUtil(Context context) {

    }

    public static void initImageUtil(Context context) {
    }


}
