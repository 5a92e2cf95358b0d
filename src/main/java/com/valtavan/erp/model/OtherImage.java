package com.valtavan.erp.model;

/**
 * 其他图片
 */
public class OtherImage extends RoomImage {
}
