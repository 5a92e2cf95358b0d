package com.valtavan.erp.qenum;

/**
 * 交易类型：租（RENT）或买（BUY），name() 作为 type 参数发送
 */
public enum IntentionTypeEnum {
    RENT, BUY
}
