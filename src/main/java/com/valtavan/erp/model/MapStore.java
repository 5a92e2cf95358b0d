/*
 * Holds a store shown on the map: address, id, name, phone and two coordinate fields. The
 * three-argument constructor sets only the name and position and leaves the other fields null.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 地图门店信息
 */
public class MapStore implements Serializable{
    public String ADDRESS;
    public String ID;
    public String NAME;
    public double LONGITUDE;
    public double FLATITUDE;
    public String PHONE;

    public MapStore (){}
    public MapStore(String NAME, double FLATITUDE, double LONGITUDE) {
        this.NAME = NAME;
        this.FLATITUDE = FLATITUDE;
        this.LONGITUDE = LONGITUDE;
    }
}
