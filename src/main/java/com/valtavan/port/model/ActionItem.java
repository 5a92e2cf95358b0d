package com.valtavan.port.model;

import android.content.Context;

/**
 * 弹出菜单 (MyPopup) 的一项: 标题和类型, 点击时按 mType 区分.
 */
public class ActionItem {

	public String mTitle;
	public String mType;

	public ActionItem(Context context, String title, String type) {
		this.mTitle = title;
		this.mType = type;
	}
}
