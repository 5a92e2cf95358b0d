package com.valtavan.xinpantong.result;

/**
 * 解析失败时重新按第一级结构解析, 判断是否登录超时 (C0039)
 */
public class LoginTimeOutResult extends JsonResult {

	public boolean isLoginTimeOut() {
		return "C0039".equals(getCode());
	}
}
