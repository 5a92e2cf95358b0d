package com.valtavan.erp.qenum;

/**
 * Carries no data, so callers rely only on the constant name or ordinal.
 */
public enum RoutePlanEnum {
    DRIVE, // 驾车
    TRANSIT, // 公交
    WALK // 步行
}
