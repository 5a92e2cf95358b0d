/*
 * House-tag filter options: each of the 16 constants maps its identifier, returned by getName, to
 * a label returned by getDisplayName and getDesc, so IHouseTagDisplay callers get both.
 */
package com.valtavan.erp.qenum;

import com.valtavan.callback.IHouseTagDisplay;

import fastdex.runtime.antilazyload.AntilazyLoad;

public enum HouseTagEnumV4 implements IHouseTagDisplay {
    // 房源标签
    UNLIMIT("不限"), ROOMIMAGE("有图片"),HAVEKEYNUMBER("有钥匙"), CHECKIMAGE("实勘房源"),
    ENTRUST_COMPLETE("委托齐全"),EXCLUSIVE("独家委托"),ROOMCATEGORY("特殊房源"),
    ROOM_HOSTED("托管房源"),NOROOMIMAGE("无图片"),NOENTRUSTPERSON("无委托人"),
    NOKEYPERSON("无钥匙人"),NOMAINTAINPERSON("无维护人"),RESPBRANCH("分店责任盘"),
    RESPAREA("片区责任盘"),
    NOPUBLISH("未发布Q房"), PUBLISHED("已发布Q房");

    private String desc;

    HouseTagEnumV4(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getName() {
        return this.name();
    }

    @Override
    public String getDisplayName() {
        return desc;
    }
}
