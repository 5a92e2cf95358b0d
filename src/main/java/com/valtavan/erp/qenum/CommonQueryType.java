package com.valtavan.erp.qenum;

/**
 * 通用查询接口（query）的返回类型，按 name() 作为 queryType 参数发送：
 * PAGE 分页列表，LIST 不分页列表，OBJECT 单个对象。
 */
public enum CommonQueryType {
    PAGE, LIST, OBJECT
}
