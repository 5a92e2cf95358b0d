/*
 * Pairs each result outcome with a hook: the InOtherThread methods may be called from a worker
 * thread and post the matching InUIThread method through the context, which must be a
 * BaseActivity. The UI hooks are empty for subclasses to fill.
 */
package com.valtavan.port.net;

import android.content.Context;

import com.valtavan.app.base.BaseActivity;

/** 结果解析回调接口。
 *
 */
public class ResultStatusHandler {

	protected Context context;
	public ResultStatusHandler(Context context)
	{
		this.context = context;
	}

	/**
	 * 结果处理成功，在非UI线程中执行。
	 */
	public void onResultSuccessedInOtherThread() {
		((BaseActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onResultSuccessedInUIThread();
			}
		});
	}

	/**
	 * 结果处理成功，在UI线程中执行。
	 */
	public void onResultSuccessedInUIThread() {
	}

	/**
	 * 结果处理失败，在非UI线程中执行。
	 */
	public void onResultErroredInOtherThread() {
		((BaseActivity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onResultErroredInUIThread();
			}
		});
	}

	/**
	 * 结果处理错误，在UI线程中执行。
	 */
	public void onResultErroredInUIThread() {
	}

}
