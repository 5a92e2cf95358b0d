/*
 * Stand-in for the Baidu map SDK (not served by a registry): an image pinned at a point.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
}
