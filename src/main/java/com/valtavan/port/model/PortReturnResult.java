package com.valtavan.port.model;

import com.valtavan.erp.model.ReturnResult;

/**
 * 港口/ERP 接口的通用返回结构: code, msg 和结果对象.
 * 结果对象在 data 和 result 两个字段里都可能出现 (ERP 接口读 getData(), 港口接口读 getResult()),
 * 成功码 1000 / C0000, 会话过期码 4000 / 5000 / 6000 / C0001 (见 ReturnResult).
 */
public class PortReturnResult<T> extends ReturnResult<T> {

	/**
	 * 结果对象
	 */
	public T result;

	public PortReturnResult() {
	}

	public PortReturnResult(String desc) {
		super(desc);
	}

	public PortReturnResult(String code, String desc) {
		super(code, desc);
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
