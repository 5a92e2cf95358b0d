/*
 * Lists property use categories, each with a label. getDesc and the IDisplay method getDisplayName
 * both return that label. findIndex gives a constant's position in declaration order.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 物业类型
 */
public enum SunPropertyEnum implements IDisplay {
    /**
     * Declaration order sets the positions findIndex returns: HOUSEDISK is 0 and OTHER is 4.
     */
    HOUSEDISK("住宅"), BIZDISK("商业"), HAODISK("豪宅"), BIEDISK("别墅"),OTHER("其他");
    private String desc;

    private SunPropertyEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Returns -1 for null. Otherwise it scans values() for the same instance, so for example
     * BIZDISK yields 1, matching its ordinal.
     */
    public static int findIndex(SunPropertyEnum sunPropertyEnum) {
        if (sunPropertyEnum == null) {
            return -1;
        }
        for (int i = 0; i < values().length; i++) {
            if (sunPropertyEnum == values()[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
