package com.valtavan.erp.model;

/**
 * 带看记录（ModelWrapper.SeeRecordV4 的列表项），字段同 SeeRecordBeanV4
 */
public class SeeRecordBean extends SeeRecordBeanV4 {
}
