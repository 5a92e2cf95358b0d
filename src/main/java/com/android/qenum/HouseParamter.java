package com.android.qenum;

/**
 * 房屋属性
 */
public enum HouseParamter {
    Area,    //面积
    RentPrice,    //租金
    SalePrice,    //售价
    /**
     * Declaration order fixes ordinal(); add new constants at the end.
     */
    District;

}
