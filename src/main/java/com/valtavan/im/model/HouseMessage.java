package com.valtavan.im.model;

import java.io.Serializable;

/**
 * 聊天中发送的房源卡片，以 IMMessage（type 2）的 "house" 字段收发。
 * type：1 出售，2 出租，3 新房（均价），4 商铺写字楼出租（元/m²·月），5 商铺写字楼出售。
 */
public class HouseMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String title;
    private String thumbnail;
    private String apartment;
    private String area;
    private String price;
    private String url;
    private String id;

    public HouseMessage() {
    }

    public HouseMessage(int type, String title, String thumbnail, String apartment, String area,
                        String price, String url, String id) {
        this.type = type;
        this.title = title;
        this.thumbnail = thumbnail;
        this.apartment = apartment;
        this.area = area;
        this.price = price;
        this.url = url;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getTitile() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getApartment() {
        return apartment;
    }

    public String getArea() {
        return area;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
