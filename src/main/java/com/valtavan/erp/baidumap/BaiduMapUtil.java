/*
 * Opens route planning for driving, public transit or walking in an installed map app, and also
 * computes the straight-line distance between two points. NavigationNodeClick checks which of the
 * Baidu, Gaode and Tencent map packages are installed and builds a list of menu titles from them.
 * With exactly one app it calls loadNavigation directly; with several it shows an ActionSheet and
 * lets the user choose. loadNavigation matches the route mode and the chosen title string against
 * the title constants to pick a launcher. The Gaode and Tencent launchers first convert the
 * Baidu-system input coordinates: Gaode does this synchronously, and Tencent uses two asynchronous
 * translate requests that join through shared float arrays.
 */
package com.valtavan.erp.baidumap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.Utils;
import com.valtavan.erp.qenum.RoutePlanEnum;
import com.valtavan.xinpantong.kfragment.ActionSheet;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.CoordTypeEnum;
import com.tencent.lbssearch.object.param.TranslateParam;
import com.tencent.lbssearch.object.result.TranslateResultObject;

import java.util.ArrayList;

/**
 * 百度地图工具类
 */
public class BaiduMapUtil {

    //百度地图
    private static String USE_BAIDU_NAVIGATION = "使用百度地图导航";

    //高德地图
    private static String USE_GAODE_NAVIGATION = "使用高德地图导航";

    //腾讯地图
    private static String USE_TENGXUN_NAVIGATION = "使用腾讯地图导航";

    /**
     * 返回点之间的距离，精确到米
     *
     * @param startLatLng 出发点坐标
     * @param endLatLng   目的点坐标
     * @return 两点之间的距离（米）
     */
    public static double getDistance(LatLng startLatLng, LatLng endLatLng) {

        // Degrees are converted to radians because Math.sin and Math.cos take radians.
        double lat1 = (Math.PI / 180) * startLatLng.latitude;
        double lat2 = (Math.PI / 180) * endLatLng.latitude;

        double lon1 = (Math.PI / 180) * startLatLng.longitude;
        double lon2 = (Math.PI / 180) * endLatLng.longitude;

        // Mean Earth radius in kilometres, so d below comes out in kilometres and is scaled to
        // metres on return.
        double R = 6371;

        // Spherical law of cosines: the central angle is acos(sin φ1·sin φ2 + cos φ1·cos φ2·cos
        // Δλ). Rounding can push the argument just past 1 for identical points, or past -1 for
        // antipodal ones, and acos would then return NaN. The clamp prevents that. For identical
        // points the argument clamps to 1, acos gives 0, and the distance is 0.
        double d = Math.acos(Math.max(-1.0, Math.min(1.0, Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)))) * R;

        // Example: two points one degree of latitude apart on the same meridian give an angle of
        // about 0.017453 rad. Multiplied by 6371 that is about 111.19 km, which returns as about
        // 111195 m.
        return d * 1000;
    }

    /**
     * 公共的导航节点点击事件
     *
     * @param context         context
     * @param routePlanEnum   导航登陆方式
     * @param startLatLng     出发点坐标
     * @param endLatLng       目的点坐标
     * @param startName       出发点名称
     * @param endName         目的点名称
     */
    public static void NavigationNodeClick(final BaseActivity context, final RoutePlanEnum routePlanEnum,
                                           final LatLng startLatLng, final LatLng endLatLng,
                                           final String startName, final String endName) {
        // 调起百度地图、高德地图、腾讯地图
        if (Utils.isPackageExisted(context, "com.baidu.BaiduMap")
                || Utils.isPackageExisted(context, "com.autonavi.minimap")
                || Utils.isPackageExisted(context, "com.tencent.map")) {
            // Titles are added in the order Baidu, Gaode, Tencent, so ActionSheet button indexes
            // follow that order among the apps present.
            ArrayList<String> titleList = new ArrayList<>();

            if (Utils.isPackageExisted(context, "com.baidu.BaiduMap")) {
                titleList.add(USE_BAIDU_NAVIGATION);
            }
            if (Utils.isPackageExisted(context, "com.autonavi.minimap")) {
                titleList.add(USE_GAODE_NAVIGATION);
            }
            if (Utils.isPackageExisted(context, "com.tencent.map")) {
                titleList.add(USE_TENGXUN_NAVIGATION);
            }

            // A final array is used so the anonymous listener below can look up the clicked title
            // by its button index.
            final String[] titles = new String[titleList.size()];

            for (int i = 0; i < titleList.size(); i++) {
                titles[i] = titleList.get(i);
            }

            // The enclosing check guarantees at least one title here. When there is exactly one,
            // no menu is shown and that app opens at once.
            if (titles.length == 1) {

                loadNavigation(titles[0], context, routePlanEnum, startLatLng, endLatLng, startName, endName);

            } else {
                // The sheet has a cancel button and can also be dismissed by a touch outside it.
                // Only the other buttons trigger navigation.
                ActionSheet.createBuilder(context, context.getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(titles)
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

                    // Dismissal, whether cancelled or not, launches nothing.
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                        // The clicked index selects a title, and loadNavigation compares that
                        // string with the title constants to choose the app.
                        loadNavigation(titles[index], context, routePlanEnum, startLatLng, endLatLng, startName, endName);
                    }

                }).show();
            }
        } else {
            // No supported map app was detected, so the Baidu launchers are still tried. If the
            // Baidu SDK call throws, their catch blocks show the install dialog. A route mode
            // other than these three does nothing.
            if (routePlanEnum == RoutePlanEnum.DRIVE) {
                startBaiduRouteDrive(context, startLatLng, endLatLng, startName, endName);
            } else if (routePlanEnum == RoutePlanEnum.TRANSIT) {
                startBaiduRouteTransit(context, startLatLng, endLatLng, startName, endName);
            } else if (routePlanEnum == RoutePlanEnum.WALK) {
                startBaiduRouteWalk(context, startLatLng, endLatLng, startName, endName);
            }
        }
    }

    /**
     * 启动地图导航
     *
     * @param title         地图Title
     * @param context       context
     * @param routePlanEnum 导航登陆方式
     * @param startLatLng   出发点坐标
     * @param endLatLng     目的点坐标
     * @param startName     出发点名称
     * @param endName       目的点名称
     */
    public static void loadNavigation(String title, BaseActivity context, RoutePlanEnum routePlanEnum,
                                      LatLng startLatLng, LatLng endLatLng,
                                      String startName, String endName) {
        // Dispatches first on route mode, then on title. TextUtils.equals returns false rather
        // than throwing for a null title, so a null or unmatched title launches nothing.
        if (routePlanEnum == RoutePlanEnum.DRIVE) {
            if (TextUtils.equals(USE_BAIDU_NAVIGATION, title)) {
                startBaiduRouteDrive(context, startLatLng, endLatLng, startName, endName);
            } else if (TextUtils.equals(USE_GAODE_NAVIGATION, title)) {
                startGaodeRouteDrive(context, startLatLng, endLatLng, startName, endName);
            } else if (TextUtils.equals(USE_TENGXUN_NAVIGATION, title)) {
                startTengxunRouteDrive(context, startLatLng, endLatLng, startName, endName);
            }
        } else if (routePlanEnum == RoutePlanEnum.TRANSIT) {
            if (TextUtils.equals(USE_BAIDU_NAVIGATION, title)) {
                startBaiduRouteTransit(context, startLatLng, endLatLng, startName, endName);
            } else if (TextUtils.equals(USE_GAODE_NAVIGATION, title)) {
                startGaodeRouteTransit(context, startLatLng, endLatLng, startName, endName);
            } else if (TextUtils.equals(USE_TENGXUN_NAVIGATION, title)) {
                startTengxunRouteTransit(context, startLatLng, endLatLng, startName, endName);
            }
        } else if (routePlanEnum == RoutePlanEnum.WALK) {
            if (TextUtils.equals(USE_BAIDU_NAVIGATION, title)) {
                startBaiduRouteWalk(context, startLatLng, endLatLng, startName, endName);
            } else if (TextUtils.equals(USE_GAODE_NAVIGATION, title)) {
                startGaodeRouteWalk(context, startLatLng, endLatLng, startName, endName);
            } else if (TextUtils.equals(USE_TENGXUN_NAVIGATION, title)) {
                startTengxunRouteWalk(context, startLatLng, endLatLng, startName, endName);
            }
        }
    }

    // 驾车导航
    public static void startBaiduRouteDrive(BaseActivity context,
                                            LatLng startLatLng, LatLng endLatLng,
                                            String startName, String endName) {
        // 构建 导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startLatLng)
                .endPoint(endLatLng)
                .startName(startName)
                .endName(endName);

        // Any exception from the Baidu SDK call is handled by logging it and offering to install
        // or update the Baidu app.
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, context);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(context);
        }
    }

    public static void startGaodeRouteDrive(BaseActivity context,
                                            LatLng startLatLng, LatLng endLatLng,
                                            String startName, String endName) {
        // 0 is the drive value for Gaode's t parameter, as listed in switchGaodeRoute's Javadoc.
        switchGaodeRoute(context, startLatLng, endLatLng, 0, startName, endName);
    }

    public static void startTengxunRouteDrive(BaseActivity context,
                                              LatLng startLatLng, LatLng endLatLng,
                                              String startName, String endName) {
        // The string is sent as the type query value in the Tencent URI.
        switchTengxunRoute(context, startLatLng, endLatLng, "drive", startName, endName);
    }

    // 公交导航
    public static void startBaiduRouteTransit(BaseActivity context,
                                              LatLng startLatLng, LatLng endLatLng,
                                              String startName, String endName) {
        // 构建 导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startLatLng)
                .endPoint(endLatLng)
                .startName(startName)
                .endName(endName)
                .busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);

        // As with driving, any exception here is logged and leads to the Baidu install dialog.
        try {
            BaiduMapRoutePlan.openBaiduMapTransitRoute(para, context);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(context);
        }
    }

    public static void startGaodeRouteTransit(BaseActivity context,
                                              LatLng startLatLng, LatLng endLatLng,
                                              String startName, String endName) {
        // 1 selects transit in Gaode's t parameter.
        switchGaodeRoute(context, startLatLng, endLatLng, 1, startName, endName);
    }

    public static void startTengxunRouteTransit(BaseActivity context,
                                                LatLng startLatLng, LatLng endLatLng,
                                                String startName, String endName) {
        // "bus" is Tencent's transit type value.
        switchTengxunRoute(context, startLatLng, endLatLng, "bus", startName, endName);
    }

    // 步行导航
    public static void startBaiduRouteWalk(BaseActivity context,
                                           LatLng startLatLng, LatLng endLatLng,
                                           String startName, String endName) {
        // 构建 导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startLatLng)
                .endPoint(endLatLng)
                .startName(startName)
                .endName(endName);

        // As with driving, any exception here is logged and leads to the Baidu install dialog.
        try {
            BaiduMapRoutePlan.openBaiduMapWalkingRoute(para, context);
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(context);
        }
    }

    public static void startGaodeRouteWalk(BaseActivity context,
                                           LatLng startLatLng, LatLng endLatLng,
                                           String startName, String endName) {
        // 2 selects walking in Gaode's t parameter.
        switchGaodeRoute(context, startLatLng, endLatLng, 2, startName, endName);
    }

    public static void startTengxunRouteWalk(BaseActivity context,
                                             LatLng startLatLng, LatLng endLatLng,
                                             String startName, String endName) {
        // "walk" is Tencent's walking type value.
        switchTengxunRoute(context, startLatLng, endLatLng, "walk", startName, endName);
    }

    /**
     * 高德地图导航
     *
     * @param context     context
     * @param startLatLng 出发点坐标
     * @param endLatLng   目的点坐标
     * @param type        出行方式，0：驾车，1：公交，2：步行
     * @param startName   出发点名称
     * @param endName     目的点名称
     */
    private static void switchGaodeRoute(BaseActivity context, LatLng startLatLng,
                                         LatLng endLatLng, int type, String startName, String endName) {
        // One converter, set to the Baidu source type, is reused for both points.
        CoordinateConverter converter = new CoordinateConverter(context);
        // 待转换坐标类型为百度坐标
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // sourceLatLng待转换坐标
        try {
            // Each convert call follows its own coord call, so the start point must be converted
            // before the end point is set.
            converter.coord(new DPoint(startLatLng.latitude, startLatLng.longitude));
            DPoint sLatLng = converter.convert();
            converter.coord(new DPoint(endLatLng.latitude, endLatLng.longitude));
            DPoint eLatLng = converter.convert();
            //起点纬度
            double slat = sLatLng.getLatitude();
            //起点经度
            double slon = sLatLng.getLongitude();

            //终点纬度
            double dlat = eLatLng.getLatitude();
            //终点经度
            double dlon = eLatLng.getLongitude();

            // Intent.getIntent parses this amapuri route-plan URI string into an Intent. Place
            // names pass through Uri.encode so characters such as spaces or & cannot break the
            // query. The converted coordinates go in slat/slon and dlat/dlon, and t carries the
            // travel mode.
            Intent intent = Intent.getIntent("amapuri://route/plan/?sid=BGVIS1&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(startName) + "&did=BGVIS2&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(endName) + "&dev=0&t=" + type);

            // Unlike the Baidu path, a failure here (conversion, URI parsing, or no activity to
            // handle the Intent) is only logged, and no dialog is shown.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 腾讯地图导航，先将两点的百度坐标转换为腾讯坐标，两点都转换完成后再调起导航
     *
     * @param context     context
     * @param startLatLng 出发点坐标
     * @param endLatLng   目的点坐标
     * @param type        bus(公交) drive(驾车) walk(步行)
     * @param startName   出发点名称
     * @param endName     目的点名称
     */
    private static void switchTengxunRoute(final BaseActivity context,
                                           final LatLng startLatLng, final LatLng endLatLng,
                                           final String type, final String startName, final String endName) {
        // These arrays are shared by both callbacks: element 0 holds latitude and element 1 holds
        // longitude. They start at 0, and 0 is read as "not yet translated".
        final float[] sLatLng = new float[2];
        final float[] eLatLng = new float[2];

        // Coordinates are narrowed to float, which keeps only about seven significant digits. For
        // example, 116.404269 becomes roughly 116.40427.
        TranslateParam sParam = new TranslateParam().addLocation(
                new Location().lat((float) startLatLng.latitude)
                        .lng((float) startLatLng.longitude))
                .coord_type(CoordTypeEnum.BAIDU);

        TranslateParam eParam = new TranslateParam().addLocation(
                new Location().lat((float) endLatLng.latitude)
                        .lng((float) endLatLng.longitude))
                .coord_type(CoordTypeEnum.BAIDU);

        TencentSearch sSearch = new TencentSearch(context);
        // Both translate requests are issued without waiting for each other. Whichever success
        // callback runs second finds the other array filled and launches navigation.
        sSearch.translate(sParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                TranslateResultObject oj = (TranslateResultObject) baseObject;
                if (oj.locations != null && oj.locations.size() > 0) {
                    sLatLng[0] = oj.locations.get(0).lat;
                    sLatLng[1] = oj.locations.get(0).lng;

                    // Navigation starts here only if the end point has already been translated;
                    // otherwise the end callback starts it. A translated coordinate of exactly 0
                    // looks the same as a missing one, so in that case neither callback would
                    // launch.
                    if (eLatLng[0] != 0 && eLatLng[1] != 0) {
                        startTengxunRoute(context, sLatLng, eLatLng, type, startName, endName);
                    }
                }
            }

            // A failed request is ignored, so navigation never starts if either translation fails.
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
            }
        });

        TencentSearch eSearch = new TencentSearch(context);
        eSearch.translate(eParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                TranslateResultObject oj = (TranslateResultObject) baseObject;
                if (oj.locations != null && oj.locations.size() > 0) {
                    eLatLng[0] = oj.locations.get(0).lat;
                    eLatLng[1] = oj.locations.get(0).lng;

                    // Mirrors the start callback: navigation launches here only when the start
                    // point has already been filled in.
                    if (sLatLng[0] != 0 && sLatLng[1] != 0) {
                        startTengxunRoute(context, sLatLng, eLatLng, type, startName, endName);
                    }
                }
            }

            // A failure leaves eLatLng at zero, so the start callback will not launch navigation
            // either.
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
            }
        });
    }

    /**
     * 腾讯地图导航
     *
     * @param context   context
     * @param sLatLng   出发点坐标
     * @param eLatLng   目的点坐标
     * @param type      bus(公交) drive(驾车) walk(步行)
     * @param startName 出发点名称
     * @param endName   目的点名称
     */
    private static void startTengxunRoute(final BaseActivity context,
                                          final float[] sLatLng, final float[] eLatLng,
                                          final String type, final String startName, final String endName) {

        try {
            // Builds a Tencent route-plan web URI. Names are URI-encoded, and each coordinate is
            // written as "lat,lng" from the translated arrays. The policy and referer query values
            // are fixed.
            Intent intent = Intent.getIntent("http://apis.map.qq.com/uri/v1/routeplan?type=" + type
                    + "&from=" + Uri.encode(startName) + "&fromcoord=" + sLatLng[0] + "," + sLatLng[1] + "&to=" + Uri.encode(endName)
                    + "&tocoord=" + eLatLng[0] + "," + eLatLng[1] + "&policy=1&referer=myapp");
            // Any failure to parse or start the Intent is only logged.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when a Baidu route launch throws. It asks whether to install the Baidu map app or
     * update an old version.
     */
    public static void showDialog(final BaseActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed first, then the Baidu SDK helper is called to get the
                // latest Baidu map app.
                OpenClientUtil.getLatestBaiduMapApp(context);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and no navigation follows.
                dialog.dismiss();
            }
        });
        // The dialog is built and shown on the given activity, so it needs an activity that is
        // still active.
        builder.create().show();
    }
}
