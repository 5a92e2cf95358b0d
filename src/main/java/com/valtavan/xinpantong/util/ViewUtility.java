package com.valtavan.xinpantong.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 查找控件 (免去强制转换) 和 Fragment 根视图的复用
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
	 * Fragment 的根视图: 第一次时加载布局, 之后复用已有的视图 (先从原来的父视图中移除)
	 */
	public static View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
			View rootView, int layoutId) {
		if (rootView == null) {
			return inflater.inflate(layoutId, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
}
