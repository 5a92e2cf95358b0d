/*
 * Stand-in for the Baidu map SDK (not served by a registry): converts between screen pixels and
 * points for what a map view shows now (spherical Mercator, 256 dp per world width at zoom 0).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final double worldSize;
    private final double centreX;
    private final double centreY;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height, float density) {
        this.worldSize = 256 * density * Math.pow(2, status.zoom);
        this.width = width;
        this.height = height;
        this.centreX = worldX(status.target.longitude);
        this.centreY = worldY(status.target.latitude);
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - width / 2.0;
        double y = centreY + point.y - height / 2.0;
        double longitude = x / worldSize * 360 - 180;
        double n = Math.PI * (1 - 2 * y / worldSize);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(worldX(latLng.longitude) - centreX + width / 2.0),
                (int) Math.round(worldY(latLng.latitude) - centreY + height / 2.0));
    }

    /** Pixels per metre at the given latitude. */
    double pixelsPerMetre(double latitude) {
        return worldSize / (40075016.686 * Math.cos(Math.toRadians(latitude)));
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize;
    }
}
