package com.valtavan.erp.model;

/**
 * 楼层
 */
public class FloorNumberBean {
    public String floorId;
    public String floorNumber;
}
