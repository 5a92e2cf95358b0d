/*
 * Fitment filter tags served through IHouseTagDisplay; getName returns the constant name,
 * getDisplayName returns the label, and UNLIMIT means no filter.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IHouseTagDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum HouseFitmentEnum implements IHouseTagDisplay {
    UNLIMIT("不限"),
    BLANK("毛坯"),
    SIMPLE("普通装修"),
    /**
     * This label differs from FitmentEnum's HARDCOVER label, so labels cannot be compared across
     * these enums.
     */
    HARDCOVER("精致装修");

    private String desc;

    HouseFitmentEnum(String desc) {

        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
