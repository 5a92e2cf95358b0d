package com.valtavan.xinpantong.result;

/**
 * 新盘通接口的返回结构: code, msg 和 data.
 */
public class BaseResult<T> extends JsonResult {

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
