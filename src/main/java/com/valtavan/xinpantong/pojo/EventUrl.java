package com.valtavan.xinpantong.pojo;

/**
 * EventBus 事件: 楼盘相册当前图片的地址
 */
public class EventUrl {

	private String url;

	public String getUrl() {
		return url;
	}

	public EventUrl(String url) {
		this.url = url;
	}
}
