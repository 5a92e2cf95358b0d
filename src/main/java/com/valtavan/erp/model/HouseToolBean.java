package com.valtavan.erp.model;

/**
 * 房产工具入口：名称、图标、打开的网页地址和统计事件名
 */
public class HouseToolBean {
    public String toolName;
    public int iconId;
    public String url;
    public String eventName;
}
