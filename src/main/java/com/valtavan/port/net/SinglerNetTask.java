/*
 * Builds the request URL on the calling thread in execute, before the engine starts, then in onRun
 * fetches it through HttpHelper on the worker thread and hands the returned string to the parser
 * from getResultFormatParser, with isPost choosing the HTTP method.
 */
package com.valtavan.port.net;

import android.content.Context;

/**
 * 单步网络任务，所有任务应从本类继承，方便重用。
 * 
 */
public abstract class SinglerNetTask extends SingleTask{


	/**
	 * 构造url，子类重写
	 * @param c 上下文对象
	 * @return 请求url
	 */
	public abstract String onBuilderUrl(Context c);
	
	public boolean isPost()
	{
		return false;
	}

	protected String url;
	@Override
	public void onRun(Context c)
	{
		super.onRun(c);
		// 请求数据，适用于HttpUrlConnection处理。
		String result = HttpHelper.getData(c, isPost(), url);
		ResultParser resultParser = getResultFormatParser();
		if(resultParser.parse(c, result))
		{
			//获取从网络取得的result数据，子类中可对其进行自定义的解析或处理。
		}
		
	}

	/**
	 * 以异步任务执行，所有的任务执行都通过此方法进行
	 */
	@Override
	public void execute(Context c, boolean isShowDialog) {
		url = onBuilderUrl(c);
		super.execute(c, isShowDialog);
	}
}
