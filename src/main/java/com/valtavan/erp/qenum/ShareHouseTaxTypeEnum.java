package com.valtavan.erp.qenum;

/**
 * 分享房源税费的保存方式（saveType）
 */
public enum ShareHouseTaxTypeEnum {
    MANUAL, // 手动填写
    CALC // 计算得出
}
