/*
 * Stand-in for the Baidu location SDK (not served by a registry): only the members this app calls.
 * Options that only tune the vendor's own positioning service are taken and have no effect.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "gcj02" (default), "bd09ll" or "wgs84" (what Android gives). */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between answers; under 1000 means one answer per start or request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** "all" asks for the address. */
    public void setAddrType(String addrType) {
        this.needAddress = "all".equals(addrType);
    }

    public void setNeedDeviceDirect(boolean needDirection) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiNumber(int number) {
    }

    public void setPoiDistance(float distance) {
    }

    public void setPoiExtraInfo(boolean extraInfo) {
    }
}
