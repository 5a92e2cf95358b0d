package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 新盘通首页广告: adType 为 GARDEN 时打开楼盘 gardenId, 为 URL 时打开 url
 */
public class BannerInfo implements Serializable, IAdInfo {

	private static final long serialVersionUID = 1L;

	private String adType;
	private int gardenId;
	private String url;
	private String imageUrl;

	public String getAdType() {
		return adType;
	}

	public int getGardenId() {
		return gardenId;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String getImageUrl() {
		return imageUrl;
	}
}
