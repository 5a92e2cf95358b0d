/*
 * List-type labels: each constant holds a short label read through getDesc; the enum implements no
 * display interface, so getDesc is the only way to reach the label.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum HouseListTypeEnumV4 {

    // 新增房源 VALID
    // 推荐房源 SUNPAN
    // 浏览历史 BROWSER_HISTORY
    VALID("新增房源"),
    SUNPAN("推荐"),
    BROWSER_HISTORY("浏览"),
    UNKOWN("其他");
    private String desc;

    HouseListTypeEnumV4(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }


}
