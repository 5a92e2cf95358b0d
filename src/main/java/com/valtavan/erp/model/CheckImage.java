package com.valtavan.erp.model;

/**
 * 实勘图片
 */
public class CheckImage extends RoomImage {
}
