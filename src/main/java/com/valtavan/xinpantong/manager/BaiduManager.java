package com.valtavan.xinpantong.manager;

// SKELETON
public class BaiduManager {
}
