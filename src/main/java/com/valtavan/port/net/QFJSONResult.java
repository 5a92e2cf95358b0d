package com.valtavan.port.net;

/**
 * QFJSONResultParser 解析的返回结构: code (成功码 C0000), msg (失败提示) 和 data.
 * HttpHelper 在网络错误时也返回同样的 msg 字段.
 */
public class QFJSONResult<T> {

	private String code;
	private String msg;
	private T data;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return msg;
	}

	public T getData() {
		return data;
	}
}
