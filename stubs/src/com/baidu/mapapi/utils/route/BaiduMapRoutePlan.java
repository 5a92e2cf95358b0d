/*
 * Stand-in for the Baidu map SDK (not served by a registry): only the members this app calls. The
 * route is handed to the Baidu map app through its public URI; without the app this throws
 * ActivityNotFoundException.
 */
package com.baidu.mapapi.utils.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapRoutePlan {

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        open(option, "driving", context);
    }

    public static void openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        open(option, "transit", context);
    }

    public static void openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        open(option, "walking", context);
    }

    private static void open(RouteParaOption option, String mode, Context context) {
        Uri uri = Uri.parse("baidumap://map/direction").buildUpon()
                .appendQueryParameter("origin", place(option.startPoint, option.startName))
                .appendQueryParameter("destination", place(option.endPoint, option.endName))
                .appendQueryParameter("coord_type", "bd09ll")
                .appendQueryParameter("mode", mode)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage("com.baidu.BaiduMap");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String place(LatLng point, String name) {
        if (point == null) {
            return name;
        }
        String latlng = "latlng:" + point.latitude + "," + point.longitude;
        return name == null ? latlng : latlng + "|name:" + name;
    }
}
