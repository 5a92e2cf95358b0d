/*
 * Stand-in for the Baidu map SDK (not served by a registry): a point of interest of the base map.
 * The stand-in draws no base map, so none is ever tapped.
 */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
