/*
 * Stand-in for the Tencent location search SDK (not served by a registry): coordinate systems a
 * point can be translated from.
 */
package com.tencent.lbssearch.object.param;

public enum CoordTypeEnum {
    /** Baidu's BD-09. */
    BAIDU
}
