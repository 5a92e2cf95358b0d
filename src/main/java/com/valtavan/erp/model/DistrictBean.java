package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;

import java.io.Serializable;

/**
 * 区域 / 片区
 */
public class DistrictBean implements IDisplay, Serializable {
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

    @Override
    public String getDisplayName() {
        return name;
    }

    /**
     * 滚轮上显示名称
     */
    @Override
    public String toString() {
        return name;
    }
}
