/*
 * Two recommendation kinds, house and customer, each with a Chinese label; setDesc alters the
 * shared constant.
 */
package com.valtavan.erp.qenum;

public enum RecommendTypeEnum {

    HOUSE("筍盘推荐"), CUSTOMER("有客求合作");

    private String desc;

    RecommendTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
