/*
 * Stand-in for the Baidu map SDK (not served by a registry): only the members this app calls.
 */
package com.baidu.mapapi.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenClientUtil {
    private static final String MAP_APP = "com.baidu.BaiduMap";

    /** Opens the app store page of the Baidu map app (a browser if no store is there). */
    public static void getLatestBaiduMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MAP_APP));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + MAP_APP));
            context.startActivity(intent);
        }
    }
}
