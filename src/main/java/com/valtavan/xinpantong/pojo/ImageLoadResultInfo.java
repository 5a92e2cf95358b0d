package com.valtavan.xinpantong.pojo;

/**
 * EventBus 事件: 头像上传完成后的图片地址
 */
public class ImageLoadResultInfo {

	private String url;

	public String getUrl() {
		return url;
	}
}
