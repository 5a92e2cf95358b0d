/*
 * Floor-range filter options: each constant keeps a label that getDisplayName and getDesc return,
 * while getName returns the constant's own identifier, so IHouseTagDisplay gets both a key and a
 * label.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IHouseTagDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum HouseFloorEnum implements IHouseTagDisplay {
    UNLIMIT("不限"),//不限
    BELOW_SIX("6层以下"),	//6层以下
    SIX_TO_TWELVE("6-12层"),//6-12层
    ABOVE_TWELVE("12层以上");//12层以上

    private String desc;

    HouseFloorEnum(String desc) {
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
        return this.name();
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
