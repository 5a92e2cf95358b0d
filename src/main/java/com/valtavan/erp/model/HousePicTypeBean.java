package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 房源图片类型（如客厅、卧室）
 */
public class HousePicTypeBean implements Serializable {
    public String roomType;
    public String desc;

    public String getRoomType() {
        return roomType;
    }

    public String getDesc() {
        return desc;
    }
}
