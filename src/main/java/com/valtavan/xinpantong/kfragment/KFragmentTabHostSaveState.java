package com.valtavan.xinpantong.kfragment;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 每个标签对应一个 Fragment 的 TabHost: 切换标签时 Fragment 只分离不销毁, 保留其状态.
 * 使用前调用 setup(context, fragmentManager), 再用 addTab(tabSpec, fragmentClass, args) 添加标签.
 */
public class KFragmentTabHostSaveState extends FragmentTabHost {

	public KFragmentTabHostSaveState(Context context) {
		super(context);
	}

	public KFragmentTabHostSaveState(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
