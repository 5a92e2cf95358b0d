/*
 * Names three sampling windows, yesterday, the last 7 days and the last 30 days, each exposing its
 * Chinese label as its display name.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

public enum QuantifySampleDateEnum implements IDisplay {

    Yesterday("昨日"),

    LastWeek("近7天"),

    LastMonth("近30天"),;

    /** 描述 */
    private String desc;

    QuantifySampleDateEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
