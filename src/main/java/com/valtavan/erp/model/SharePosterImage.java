/*
 * Holds one poster image's url, room type and loading flag; the three-argument constructor leaves
 * index at 0, so use the four-argument one when position matters.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class SharePosterImage implements Serializable {

    public String url;
    public String roomType;
    public boolean loadingComplete;
    public int index;

    public SharePosterImage(String url, String roomType, boolean loadingComplete) {
        this.url = url;
        this.roomType = roomType;
        this.loadingComplete = loadingComplete;
    }

    public SharePosterImage(String url, String roomType, boolean loadingComplete, int index) {
        this.url = url;
        this.roomType = roomType;
        this.loadingComplete = loadingComplete;
        this.index = index;
    }
}
