/*
 * Groups image lists by kind into one serializable object. layoutImages reuses the RoomImage type,
 * and every list is null until assigned.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.ArrayList;

public class Images2 implements Serializable {
    private static final long serialVersionUID = 8183108769007504892L;
    public ArrayList<RoomImage> roomImageList;
    public ArrayList<OtherImage> otherImageList;
    public ArrayList<PanoramaImage> panoramaImages;
    public ArrayList<RoomImage> layoutImages;
    public ArrayList<CheckImage> checkImageList;

    public Images2() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
}
