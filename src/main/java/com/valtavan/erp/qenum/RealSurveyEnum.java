package com.valtavan.erp.qenum;

/**
 * 实勘状态（房源的 checkImage 字段）
 */
public enum RealSurveyEnum {
    NOT_COMPLETED, // 未实勘
    COMPLETED // 已实勘
}
