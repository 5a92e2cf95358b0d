package com.valtavan.port.net;

import android.content.Context;

/**
 * 任务基类，装载(一个)http get/post到远程  request(s)，对其结果数据(result)集进行处理，及相应任务处理等相关内容。
 * 
 *
 */
public interface ITask {

	/**
	 *执行，true显示加载对话框，否则不显示。
	 */
	public void execute(Context c, boolean isShowDialog);


}
