package com.valtavan.erp.model;

/**
 * 浏览用的房源图片：地址和图片类型
 */
public class BrowseImageBean {
    public String url;
    public String roomType;
}
