package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 房源图片（室内图、户型图；实勘图、其他图的字段相同）
 */
public class RoomImage implements Serializable {
    public String type;
    public String id;
    public String url;
    public String smallUrl;
    public String uploadTime;
    /**
     * 图片类型（如客厅、卧室）
     */
    public String roomPictureType;
    public String roomPictureTypeName;
    public String pictureType;
    public String pictureTypeName;
    /**
     * 上传人
     */
    public String personName;
    public String personId;
    /**
     * 是否实勘图
     */
    public boolean isSurvey;
    /**
     * 投诉时是否选中这张图
     */
    public boolean isChecked;

    public RoomImage() {
    }

    public RoomImage(String type, String id, String url, String smallUrl, String uploadTime, String roomPictureType,
                     String roomPictureTypeName, String pictureType, String pictureTypeName, String personName,
                     String personId, boolean isSurvey) {
        this.type = type;
        this.id = id;
        this.url = url;
        this.smallUrl = smallUrl;
        this.uploadTime = uploadTime;
        this.roomPictureType = roomPictureType;
        this.roomPictureTypeName = roomPictureTypeName;
        this.pictureType = pictureType;
        this.pictureTypeName = pictureTypeName;
        this.personName = personName;
        this.personId = personId;
        this.isSurvey = isSurvey;
    }
}
