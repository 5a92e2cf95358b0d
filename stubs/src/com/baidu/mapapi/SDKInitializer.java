/*
 * Stand-in for the Baidu map SDK (not served by a registry): only the members this app calls. The
 * maps are drawn by plain views (a renderer stand-in) with no tiles, so there is nothing to load.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
