package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 楼层中的一个房号
 */
public class RoomNumber implements Serializable {
    /**
     * 房间 id
     */
    public String id;
    /**
     * 房号
     */
    public String name;
    public String floorId;
    /**
     * 房号上已有的房源 id
     */
    public String houseId;
    /**
     * 房号状态（如 valid、invalid）
     */
    public String status;
    /**
     * 已有房源的租售状态，HouseState 的常量名
     */
    public String housestate;
}
