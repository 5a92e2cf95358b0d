package com.valtavan.erp.model;

/**
 * 提交投诉时的被投诉人，由 Gson 写入 complaintPersons
 */
public class SubmitComplainedBean {
    String personId;

    public SubmitComplainedBean(ComplainedBean bean) {
        this.personId = bean.personId;
    }
}
