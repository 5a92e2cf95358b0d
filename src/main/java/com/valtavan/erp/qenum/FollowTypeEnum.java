package com.valtavan.erp.qenum;

/**
 * 跟进对象类型
 */
public enum FollowTypeEnum {
    RentFollow, // 出租房源
    SaleFollow, // 出售房源
    CustomerFollow // 客户
}
