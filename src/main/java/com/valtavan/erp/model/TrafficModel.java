package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 楼盘周边的公交 / 地铁站
 */
public class TrafficModel implements Serializable {
    /**
     * 站名
     */
    private String name;
    /**
     * 经过的线路
     */
    private String line;
    private String address;

    public String getName() {
        return name;
    }

    public String getLine() {
        return line;
    }

    public String getAddress() {
        return address;
    }
}
