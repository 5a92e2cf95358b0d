/*
 * Names the three kinds of quantified index, house cultivation, customer maintenance and
 * composite, each with a label from getDesc(). There is no setter, so the labels stay as declared.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum  QuantifiyInexTypeEnum {
    /**
     * 房源
     */
    HOUSE("房源精耕"),
    /**
     * 客源
     */
    CUSTOOMER("客源维护"),
    /**
     * 综合
     */
    COMPOSITE("综合");

    private String desc;

    QuantifiyInexTypeEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }
}
