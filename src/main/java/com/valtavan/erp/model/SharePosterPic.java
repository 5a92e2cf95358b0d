package com.valtavan.erp.model;

/**
 * 分享海报上的一张图片：图片类型名称（如客厅）和地址
 */
public class SharePosterPic {
    public String name;
    public String url;

    public SharePosterPic(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
