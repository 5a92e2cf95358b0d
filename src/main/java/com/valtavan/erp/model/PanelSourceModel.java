/*
 * Lists house-pool filters. Each constant pairs a Chinese display label, which getDisplayName
 * returns, with a value string. isYouxiaoPan counts six of the nine constants as valid pool; data,
 * sold and rented are excluded.
 */
package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;

public enum PanelSourceModel implements IDisplay {

    YOUXIAO("有效盘", "ALL"),
    ZILIAO("资料盘", "DATA"),
    SOLD("已售盘","SALED"),
    RENTED("已租盘", "RENTED"),
    RECEIVE("我的拓房", "RECEIVE"),
    KEYPERSON("我的钥匙盘", "keyPerson"),
    MAINTAINPERSON("我的维护盘", "maintainPerson"),
    CHECKIMAGEPERSON("我的实勘盘", "checkImagePerson"),
    FAVORITE("我的关注盘", "FAVORITE");

    public String name;

    public String value;


    PanelSourceModel(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 判断是否是是有效盘
     */
    public boolean isYouxiaoPan() {
        // This tests the value string, not the constant itself, so editing a constant's value also
        // changes whether it counts here.
        return value.equals("ALL")
                || value.equals("RECEIVE")
                || value.equals("FAVORITE")
                || value.equals("maintainPerson")
                || value.equals("keyPerson")
                || value.equals("checkImagePerson");
    }

    @Override
    public String getDisplayName() {
        return name;
    }

}
