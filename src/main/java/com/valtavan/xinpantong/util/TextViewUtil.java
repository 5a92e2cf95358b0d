package com.valtavan.xinpantong.util;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtil {

	/**
	 * 设置文字, null 时为空
	 */
	public static void textInitData(TextView textView, String text) {
		textInitData(textView, text, "");
	}

	/**
	 * 设置文字, 为空时显示 defaultText
	 */
	public static void textInitData(TextView textView, String text, String defaultText) {
		if (textView != null) {
			textView.setText(TextUtils.isEmpty(text) ? defaultText : text);
		}
	}
}
