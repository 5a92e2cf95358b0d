package com.valtavan.erp.qenum;

/**
 * 房源图片类型
 */
public enum PhotoTypeEnum {
    ROOM("室内图"),
    LAYOUT("户型图"),
    CHECK("实勘图"),
    OTHER("其他图"),
    PANORAMA("全景图");

    private String desc;

    PhotoTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
