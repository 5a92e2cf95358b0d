/*
 * Lists feature filter tags, with UNLIMIT as the unrestricted choice, and serves them through
 * IHouseTagDisplay. getName returns the constant name and getDisplayName returns the Chinese
 * label.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IHouseTagDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 特色筛选枚举类
 *
 */
public enum FeatureTagEnum implements IHouseTagDisplay {
    UNLIMIT("不限"),
    YEAR5UNIQUE("满五唯一"),
    ABOVEYEAR2("满两年"),
    HASELEVATOR("有电梯"),
    RED("无抵押"),
    SPARE_ROOM("空房"),
    FULL_FACILITY("家私家电齐全"),
    PART_FACILITY("部分家私家电");
    private String desc;

    FeatureTagEnum(String desc) {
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
