package com.valtavan.xinpantong.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 查找控件 (免去强制转换) 和 Fragment 根视图的加载
 */
public class ViewUtility {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View view, int id) {
		return (T) view.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	/**
	 * 查找控件并设置点击监听
	 */
	public static <T extends View> T findViewById(View view, int id, View.OnClickListener listener) {
		T child = findViewById(view, id);
		if (child != null) {
			child.setOnClickListener(listener);
		}
		return child;
	}

	/**
	 * 查找控件并设置点击监听
	 */
	public static <T extends View> T findViewById(Activity activity, int id, View.OnClickListener listener) {
		T child = findViewById(activity, id);
		if (child != null) {
			child.setOnClickListener(listener);
		}
		return child;
	}

	/**
	 * Fragment 的根视图: 每次都加载新的布局 (调用者在 onViewCreated 中重新设置视图)
	 */
	public static View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
			View rootView, int layoutId) {
		return inflater.inflate(layoutId, container, false);
	}
}
