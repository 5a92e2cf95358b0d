/*
 * Lists phone vendors, each with a display label returned by getDesc, plus OTHER.
 */
package com.valtavan.push;

public enum MobileTypeEnum {
    IPHONE("苹果"),
    HUAWEI("华为"),
    MEIZU("魅族"),
    VIVO("vivo"),
    OPPO("OPPO"),
    XIAOMI("小米"),
    OTHER("其他")
    ;
    private String desc;

    private MobileTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
