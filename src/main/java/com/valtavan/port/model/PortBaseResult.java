package com.valtavan.port.model;

/**
 * 港口旧接口 (PortService) 的返回结构: code, msg, result, 以及各接口放在同一层的字段:
 * url (上传), lableCount (标签数), publicList (公共图库), roomCommentPicture (房源图片),
 * content (提示内容).
 */
public class PortBaseResult<T> extends ReturnResultPort<T> {

	private String url;
	private int lableCount;
	private T publicList;
	private T roomCommentPicture;
	public String content;

	public String getUrl() {
		return url;
	}

	public int getLableCount() {
		return lableCount;
	}

	public T getPublicList() {
		return publicList;
	}

	public T getRoomCommentPicture() {
		return roomCommentPicture;
	}
}
