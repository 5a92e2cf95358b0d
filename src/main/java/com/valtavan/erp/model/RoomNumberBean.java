package com.valtavan.erp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 楼层及该层的房号
 */
public class RoomNumberBean implements Serializable {
    public String floorId;
    public String floorNumber;
    public ArrayList<RoomNumber> roomList;
}
