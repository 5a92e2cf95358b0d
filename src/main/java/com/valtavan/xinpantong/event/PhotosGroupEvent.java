package com.valtavan.xinpantong.event;

/**
 * 楼盘相册切换到第 position 组图片
 */
public class PhotosGroupEvent {

	public int position;

	public PhotosGroupEvent(int position) {
		this.position = position;
	}
}
