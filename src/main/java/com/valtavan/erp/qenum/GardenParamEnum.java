/*
 * Lists the integer levels 11 through 19, each with a matching name string, and maps an int back
 * to its constant.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 地图楼盘参数枚举类
 */
public enum GardenParamEnum {

    ZOOM11("ZOOM11", 11),
    ZOOM12("ZOOM12", 12),
    ZOOM13("ZOOM13", 13),
    ZOOM14("ZOOM14", 14),
    ZOOM15("ZOOM15", 15),
    ZOOM16("ZOOM16", 16),
    ZOOM17("ZOOM17", 17),
    ZOOM18("ZOOM18", 18),
    ZOOM19("ZOOM19", 19),
    ;

    public int value;
    public String name;

    private GardenParamEnum(String name, int value) {
        this.value = value;
        this.name = name;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Scans the constants in order, so 15 returns ZOOM15, while any value outside 11 to 19 returns
     * null and callers must check for it.
     */
    public static GardenParamEnum getEnumByValue(int value) {
        for (GardenParamEnum gpe : GardenParamEnum.values()) {
            if (gpe.value == value) {
                return gpe;
            }
        }
        return null;
    }
}
