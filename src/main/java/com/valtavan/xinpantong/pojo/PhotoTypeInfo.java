package com.valtavan.xinpantong.pojo;

// SKELETON
public class PhotoTypeInfo {
}
