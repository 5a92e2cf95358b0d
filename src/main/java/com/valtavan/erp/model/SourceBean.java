package com.valtavan.erp.model;

/**
 * 客户来源等 id / 名称 条目
 */
public class SourceBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
