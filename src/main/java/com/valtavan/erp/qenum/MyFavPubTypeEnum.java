/*
 * Separates the two item lists, favourited and published, each holding a label read through
 * getDesc().
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * <p>
 * 我收藏的我发布的枚举类
 * </p>
 *
 */

public enum MyFavPubTypeEnum {
    FAVORITE("我收藏的"),
    PUBLISH("我发布的");

    private String desc;

    MyFavPubTypeEnum(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Each constant is one shared instance, so setDesc changes the label that every caller in the
     * process sees.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

}
