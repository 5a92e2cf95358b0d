package com.valtavan.port.model;

/**
 * 分享/操作弹窗 (MyCommonPopup) 的一项: 标题和图标, 点击时按 mFunctionImg 区分.
 */
public class PopShareActionItem {

	public String mTitle;
	public int mFunctionImg;

	public PopShareActionItem(String title, int functionImg) {
		this.mTitle = title;
		this.mFunctionImg = functionImg;
	}
}
