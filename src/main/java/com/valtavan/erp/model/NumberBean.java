package com.valtavan.erp.model;

/**
 * 房间（房号及其所在楼层）
 */
public class NumberBean {
    private String id;
    private String name;
    private String floorId;
    private int floor;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFloorId() {
        return floorId;
    }

    public int getFloor() {
        return floor;
    }
}
