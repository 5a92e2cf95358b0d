package com.valtavan.port.model;

import android.content.Context;

/**
 * 底部弹出菜单 (MyMenuPopup) 的一项: 标题和类型, 点击时按 mType 区分.
 */
public class PopActionItem {

	public String mTitle;
	public String mType;

	public PopActionItem(Context context, String title, String type) {
		this.mTitle = title;
		this.mType = type;
	}
}
