/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by a registry): only the members this app calls.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * A chosen picture, video or audio file.
 */
public class LocalMedia implements Serializable {
    private String path;
    private int mimeType;
    private String pictureType;
    private int num;
    private int position;
    private long duration;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** One of PictureMimeType.ofImage(), ofVideo(), ofAudio(). */
    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /** The MIME type, e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    /** 1-based place in the selection. */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /** Place in the list it was chosen from. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Length of a video or audio in ms. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
