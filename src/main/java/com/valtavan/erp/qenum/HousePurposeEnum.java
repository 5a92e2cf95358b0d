/*
 * Property-purpose options with display labels, plus a lookup from a constant's identifier back to
 * the constant.
 */
package com.valtavan.erp.qenum;

import android.text.TextUtils;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum HousePurposeEnum implements IDisplay {
    UNLIMIT("不限"), APARTMENT("住宅"), BUILDING("写字楼"), LIVINGBUILDING("商住"), SHOP("商铺"), FACTORY("厂房"), GROUND("地皮"),
    FARMERS("农民房"), OTHER("其他"), VILLA("别墅"), ACARBARN("车库"), LODGINGHOUSE("公寓");

    private String desc;

    HousePurposeEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }

    /**
     * 根据枚举名查找，找不到返回null
     */
    public static HousePurposeEnum getEnumByValue(String name) {
        // Matches on name(), not on the label, and case-sensitively: "SHOP" finds SHOP, while
        // "shop" or a label returns null; a null argument also returns null, since
        // TextUtils.equals pairs null only with null.
        for (HousePurposeEnum hpe : HousePurposeEnum.values()) {
            if(TextUtils.equals(hpe.name(),name)){
                return hpe;
            }
        }

        return null;
    }
}
