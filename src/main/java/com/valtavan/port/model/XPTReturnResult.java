package com.valtavan.port.model;

import java.io.Serializable;

/**
 * 新盘通接口的返回结构: status, message, result. 成功码 C0000.
 */
public class XPTReturnResult<T> implements Serializable {

	public String status;
	public String message;
	public T result;

	public boolean isSucceed() {
		return "C0000".equals(status);
	}
}
