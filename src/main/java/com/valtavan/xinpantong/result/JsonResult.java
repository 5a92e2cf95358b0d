package com.valtavan.xinpantong.result;

import com.garvalix.easyandroid.core.KResult;

import java.io.Serializable;

/**
 * 新盘通接口返回的第一级结构: code 和 msg. 成功码 C0000, C0039 为 cookie 失效.
 */
public class JsonResult implements KResult, Serializable {

	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return msg;
	}

	public void setDesc(String msg) {
		this.msg = msg;
	}

	@Override
	public boolean isSuccess() {
		return "C0000".equals(code);
	}

	@Override
	public String getFailureDesc() {
		return msg;
	}
}
