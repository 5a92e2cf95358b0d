package com.valtavan.xinpantong.kfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * 用 Loader 加载数据的 Fragment, 可见时才加载 (懒加载): 对用户可见时 isVisible 为 true 并调用
 * lazyLoad, 子类在 lazyLoad 中启动 Loader. 子类实现 onCreateLoader, 重写 onLoadFinished 处理结果.
 */
public abstract class BaseLoaderCallbacksFragment<T> extends Fragment implements LoaderManager.LoaderCallbacks<T> {

	/** 当前是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/**
	 * 对用户可见时调用
	 */
	protected void lazyLoad() {
	}

	@Override
	public void onLoadFinished(Loader<T> loader, T data) {
	}

	@Override
	public void onLoaderReset(Loader<T> loader) {
	}
}
