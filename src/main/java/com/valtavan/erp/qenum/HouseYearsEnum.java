/*
 * Building-age filter options: six constants, UNLIMIT first, each exposing its identifier through
 * getName and its label through getDisplayName and getDesc to satisfy IHouseTagDisplay.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IHouseTagDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum HouseYearsEnum implements IHouseTagDisplay {
    UNLIMIT("不限"),//不限
    BELOW_FIVE("5年内"),	//5年内
    FIVE_TO_TEN("5-10年"),//5-10年
    TEN_TO_FIFTEEN("10-15年"),	//10-15年
    FIFTEEN_TO_TWENTY("15-20年"),//15-20年
    ABOVE_TWENTY("20年以上");//20年以上

    private String desc;

    HouseYearsEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Uses name(), so renaming a constant changes the identifier callers receive.
     */
    @Override
    public String getName() {
        return this.name();
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
