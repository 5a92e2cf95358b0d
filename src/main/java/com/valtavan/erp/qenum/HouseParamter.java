package com.valtavan.erp.qenum;

/**
 * 差别参数枚举
 */
public enum HouseParamter {
    /**
     * ordinal() follows this order, so reordering changes any stored ordinal.
     */
    Area,//面积
    RentPrice,//租赁
    SalePrice,//售价
    District//小区名字
}
