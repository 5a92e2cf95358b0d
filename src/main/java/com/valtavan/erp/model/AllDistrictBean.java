package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;

import java.io.Serializable;
import java.util.List;

/**
 * 区域及其下的片区列表
 */
public class AllDistrictBean implements IDisplay, Serializable {
    public String id;
    public String name;
    public List<DistrictBean> subArea;

    public AllDistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public AllDistrictBean(String id, String name, List<DistrictBean> subArea) {
        this.id = id;
        this.name = name;
        this.subArea = subArea;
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
