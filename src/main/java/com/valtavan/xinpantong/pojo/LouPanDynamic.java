package com.valtavan.xinpantong.pojo;

/**
 * 楼盘动态 (经纪人动态列表的一项). 界面还没有读取其中的字段.
 */
public class LouPanDynamic {
}
