package com.valtavan.xinpantong.pojo;

// SKELETON
public class CityInfo_2 {
}
