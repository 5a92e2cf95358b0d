package com.valtavan.xinpantong.kfragment;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * 后台加载数据的 Loader: 子类实现 loadInBackground. 已有结果时直接交付, 内容变化或没有结果时
 * 重新加载.
 */
public abstract class BaseLoader<T> extends AsyncTaskLoader<T> {

	private T mData;

	public BaseLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(T data) {
		if (isReset()) {
			return;
		}
		mData = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (mData != null) {
			deliverResult(mData);
		}
		if (takeContentChanged() || mData == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		mData = null;
	}
}
