/*
 * Sort choices where each constant pairs a label with a field key (value1) and a direction
 * (value2); getDisplayName exposes the label while the two getters supply the sort values.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum  HouseOrderEnum implements IDisplay{

    /**
     * Constants come in pairs on the same key, differing only in value2, which is "desc" or "asc".
     */
    RECEIVEDESC("拓房时间降序","newReceivedate","desc"),
    RECEIVEASC("拓房时间升序","newReceivedate","asc"),
    FOLLOWDATEDESC("跟进时间降序","lastFollowDate","desc"),
    FOLLOWDATEASC("跟进时间升序","lastFollowDate","asc");

    private String desc;
    private String value1;
    private String value2;

    HouseOrderEnum(String desc,String value1,String value2) {
        this.desc = desc;
        this.value1 = value1;
        this.value2 = value2;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
