/*
 * Geometry checks on map coordinates. closeTheLine tests whether a new point lies close enough to
 * any existing point to close a drawn outline. InsidePolygon1 tests whether a coordinate lies
 * inside a polygon. It checks vertices first, then casts a ray toward increasing longitude and
 * counts edge crossings. A point lying on a vertex or an edge counts as inside.
 */
package com.valtavan.erp.util;

import com.baidu.mapapi.model.LatLng;
import com.valtavan.xinpantong.util.Utils;

import java.util.List;

/**
 * 地图工具类
 */
public class MapUtil {

    /**
     * 判断范围是否闭合
     */
    public static boolean closeTheLine(List<LatLng> points, LatLng p, LatLng lefttop, LatLng rightBottom) {
        boolean isClose = false;
        // The threshold is one eighth of the smaller box side, measured in degrees. A box 0.08
        // wide and 0.04 tall gives 0.04/8 = 0.005. An empty list never closes.
        double minCLose = Math.min(rightBottom.longitude - lefttop.longitude, lefttop.latitude - rightBottom.latitude) / 8;
        for (LatLng point : points) {
            if (Utils.getDistance(point.longitude, point.latitude, p.longitude, p.latitude) < minCLose) {
                isClose = true;
                break;
            }
        }
        return isClose;
    }

    /**
     * 判断一个点是否在多边形内
     * @param points 多边形坐标点列表
     * @param latitude  待判断点的维度
     * @param longitude 待判断点的经度
     * @return 点在多边形内返回true, 否则返回false
     */
    public static boolean InsidePolygon1(List<LatLng> points, double latitude, double longitude) {
        boolean bln = false;
        boolean first = true;
        int length = points.size();
        // 第一步，先判断是否与顶点重合
        for (int i = 0; i < length; i++) {
            // A point equal to a vertex is inside without further checks.
            if (points.get(i).longitude == longitude && points.get(i).latitude == latitude) {
                first = false;
                bln = true;
                break;
            }
        }
        // The loop body normally runs once and repeats only when the ray passes exactly through a
        // vertex.
        while (first) {
            first = false;
            bln = false;
            // 第二步，射线法：统计向经度增大方向的射线与各边的交点个数
            for (int i = 0, j = length - 1; i < length; j = i++) {
                double dLon1 = points.get(i).longitude;
                double dLat1 = points.get(i).latitude;
                double dLon2 = points.get(j).longitude;
                double dLat2 = points.get(j).latitude;
                // Strict comparisons make edges whose ends are level with the point not count as
                // crossings here.
                if ((dLat1 < latitude && latitude < dLat2)
                        || (dLat2 < latitude && latitude < dLat1)) {
                    if (longitude <= dLon1 || longitude <= dLon2) {
                        // Longitude where the edge crosses the point's latitude, by linear
                        // interpolation between the two ends.
                        double dLon = (latitude - dLat1) * (dLon2 - dLon1) / (dLat2 - dLat1) + dLon1;
                        if (longitude < dLon) {
                            // Each crossing to the east flips the result, so an odd count means
                            // inside.
                            bln = !bln;
                        } else if (longitude == dLon) {
                            // The point lies on the edge itself, which counts as inside.
                            bln = true;
                            break;
                        }
                    }
                } else if (latitude == dLat1) {
                    // The ray hits vertex i exactly. The latitude is nudged by one ulp and the
                    // whole count restarts, so the vertex is not counted twice.
                    if (longitude < dLon1) {
                        // 射线经过顶点时平移纬度后重新判断
                        if (dLat1 > dLat2)
                            latitude = Math.nextDown(latitude);
                        else
                            latitude = Math.nextUp(latitude);
                        first = true;
                        break;
                    }
                } else if (dLat1 == dLat2 && latitude == dLat1
                        && ((dLon1 < longitude && longitude < dLon2)
                        || (dLon2 < longitude && longitude < dLon1))) {
                    // The point lies on a horizontal edge between its ends.
                    bln = true;
                    break;
                }
            }
        }
        return bln;
    }
}
