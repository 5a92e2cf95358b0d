package com.valtavan.erp.model;

/**
 * 被投诉的房源
 */
public class SubmitHouseBean {
    private String id;

    public SubmitHouseBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
