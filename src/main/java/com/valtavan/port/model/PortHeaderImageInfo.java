package com.valtavan.port.model;

import android.graphics.Bitmap;

/**
 * EventBus 事件: 头像上传完成, 带新头像图片和地址.
 */
public class PortHeaderImageInfo {

	private Bitmap bitmap;
	private String url;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
