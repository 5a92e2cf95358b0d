package com.valtavan.erp.qenum;

/**
 * 操作记录字段的分组，声明顺序即房源圈记录页的标签顺序；All 不按分组过滤。
 */
public enum StructOperationFieldParentEnum {
    All("全部"),
    BASIC("基础信息"),
    PRICE("价格"),
    ROLE("人员"),
    OWNER("业主");

    private String desc;

    StructOperationFieldParentEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
