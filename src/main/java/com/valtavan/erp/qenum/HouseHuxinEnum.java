package com.valtavan.erp.qenum;

import com.valtavan.callback.IDisplay;

/**
 * 户型筛选。name() 作为 roomPattern 参数发送（与 RoomPatternEnum 的住宅户型同名），UNLIMIT 不发送。
 */
public enum HouseHuxinEnum implements IDisplay {
    UNLIMIT("不限"),
    ONE("单身公寓"),
    SINGLE("一房"),
    DOUBLE("二房"),
    THREE("三房"),
    FOUR("四房"),
    FIVE("五房及以上");

    private String desc;

    HouseHuxinEnum(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
