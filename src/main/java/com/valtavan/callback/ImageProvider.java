package com.valtavan.callback;

/**
 * 提供图片地址的条目（本地路径或网络地址）
 */
public interface ImageProvider {
    String getImgUrl();
}
