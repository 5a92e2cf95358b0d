/*
 * Holds the choices of a property list filter as public fields, with ranges kept as int pairs and
 * options kept as strings. noMainPerson and isFloorChecked start true, and every other field
 * starts at zero, false or null.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;

/***
 * 房源列表筛选类
 */
public class FilterCondition implements Serializable {

    //录入情况：NOROLE(无主驻客), ROLE(已录入)
    public boolean noMainPerson = true;
    // 主力面积/单价一面积区间
    public boolean isMixMaxAarea, isMixMaxPrice, isMixMaxRent;
    // 区域
    public int areaIndex; // 在主力面积片区中索引
    public String cityArea;
    // 片区
    public int subAreaIndex; // 片区名在主力面积片区中索引
    public String subAreaName; // 片区名
    public String subArea; // 片区 cityArea:subArea
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    public String permission;
    public String feature;//特色
    public String cityAreaName;
    public boolean isFloorChecked = true;
    public String fitment;//装修情况
    public String floorEnum;
    public String special;//特殊单位|可分割|集资房|抵押房|农村宅基房|使用权房|回迁房
    public String noRole_special;
    public String crTypeValue;//销/租 (BEFORE(售前),RENTED(已租),RENT(可租),SELLED(已售),SALE(可售))
    public String roomPattern;
    /**
     * These are plain ints, so an unset bound cannot be told apart from a real zero.
     */
    public int floorFrom, floorTo;
    public int areaFrom, areaTo;
    public String gardenAgeEnum;
    public int gardenAgeFrom, gardenAgeTo;
    public String towards;
    public int rpriceFrom, rpriceTo;//价格区间
    public int spriceFrom, spriceTo;//销售价格

    public FilterCondition() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public FilterCondition(String permission) {
        this.permission = permission;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
