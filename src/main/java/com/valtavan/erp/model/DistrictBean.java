package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 区域 / 片区
 */
public class DistrictBean implements Serializable {
    private String id;
    private String name;
    private String value;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * 滚轮上显示名称
     */
    @Override
    public String toString() {
        return name;
    }
}
