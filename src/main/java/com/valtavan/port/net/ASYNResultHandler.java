package com.valtavan.port.net;

/**
 * 异步结果处理: 调用方先 setResult, 再 run; 子类重写 run 读取 getResult.
 */
public class ASYNResultHandler implements Runnable {

	private Object result;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	@Override
	public void run() {
	}
}
