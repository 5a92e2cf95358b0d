package com.valtavan.erp.qenum;

/**
 * 房源标签筛选（更多筛选里的勾选项），name() 作为标签参数发送
 */
public enum HouseTagEnum {
    HAVEKEYNUMBER("有钥匙"),
    CHECKHOUSE("随时看房"),
    CHECKIMAGE("实勘房源"),
    ROOMIMAGE("有图片"),
    RED("红本在手"),
    ABOVEYEAR2("满两年"),
    EXCLUSIVE("独家委托"),
    ROOMCATEGORY("特殊房源");

    private String desc;

    HouseTagEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
