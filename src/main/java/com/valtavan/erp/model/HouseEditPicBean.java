package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 编辑房源图片时的一张图片：地址及其图片类型
 */
public class HouseEditPicBean implements Serializable {
    public String url;
    public String smallUrl;
    public String bigUrl;
    /**
     * 图片类型（HousePicTypeBean.roomType），未选择时为空
     */
    public String roomType;
    /**
     * 图片类型名称
     */
    public String desc;
    /**
     * 图片分类，"1" 为室内图
     */
    public String imageType;
}
