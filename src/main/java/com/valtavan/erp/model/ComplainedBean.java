package com.valtavan.erp.model;

/**
 * 可被投诉的经纪人
 */
public class ComplainedBean {
    public String personId;
    public String personName;
    public String orgName;
}
