package com.valtavan.erp.model;

/**
 * 合作记录（新版列表），字段同 CooperateRecordBean
 */
public class CooperateRecordBeanNew extends CooperateRecordBean {
}
