package com.valtavan.erp.qenum;

/**
 * 房源列表的入口：租售列表、关键字搜索、选房发布到端口
 */
public enum HouseListFromEnum {
    RENTSALE, // 首页出售/出租
    KEYWORD, // 关键字搜索
    QPORTRHOUSE // 从端口发布选房
}
