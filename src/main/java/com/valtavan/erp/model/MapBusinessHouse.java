/*
 * Plain data holder for one map area: its bounding box, centre point, garden and house counts,
 * average price, an outline of coordinate points and a list of garden ids.
 */
package com.valtavan.erp.model;

import java.util.List;

public class MapBusinessHouse {

    public double maxLat;
    public double maxLng;
    public double minLat;
    public double minLng;
    public int gardenCount;
    public int houseCount;
    public int avgPrice;
    public double latitude;
    public double longitude;
    public List<ContourBean> contour;
    public List<String> gardenIds;

    public static class ContourBean {
        public double latitude;
        public double longitude;
    }
}
