package com.valtavan.xinpantong.kfragment;

import android.support.v4.app.Fragment;
import android.view.Gravity;

/**
 * 带标签页的 Fragment 的基类: getTabConfig 决定标签栏的样式.
 */
public abstract class KFragmentBase extends Fragment {

	/**
	 * 标签栏的配置, 子类可重写
	 */
	public TabConfig getTabConfig() {
		return new TabConfig();
	}

	/**
	 * 标签栏的样式
	 */
	public static class TabConfig {

		/** 标签栏在父容器中的对齐方式 */
		private int gravity = Gravity.FILL_HORIZONTAL;

		public int getGravity() {
			return gravity;
		}

		public void setGravity(int gravity) {
			this.gravity = gravity;
		}
	}
}
