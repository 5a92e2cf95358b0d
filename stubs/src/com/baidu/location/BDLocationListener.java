/*
 * Stand-in for the Baidu location SDK (not served by a registry): only the members this app calls.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /** Nearby places; the stand-in looks none up. */
    default void onReceivePoi(BDLocation poiLocation) {
    }
}
