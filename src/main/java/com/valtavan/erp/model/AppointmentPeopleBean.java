package com.valtavan.erp.model;

/**
 * 预约带看的客户（ModelWrapper.AppointmentPeopleList 的列表项）
 */
public class AppointmentPeopleBean {
}
