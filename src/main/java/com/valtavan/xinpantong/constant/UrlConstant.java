package com.valtavan.xinpantong.constant;

// SKELETON
public class UrlConstant {
}
