/*
 * Wraps a server reply as a code, a message and a typed result, and turns failures into user
 * feedback on Android. isSucceed decides success from the code; showPrompt toasts the message on
 * failure, and showPromptAndSkip also sends four session codes to onSessionExpire, which logs out
 * and restarts at the launch screen.
 */
package com.valtavan.port.model;

import android.content.Context;
import android.widget.Toast;

import com.valtavan.common.util.BeanUtil;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.port.util.PortUtil;

import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器返回的通用结构
 */
public class ReturnResultPort<T> {

	/**
	 * 错误码，初始值为异常错误
	 */
	protected String code = "000013";
	/**
	 * 错误描述
	 */
	protected String msg = "异常错误";

	/**
	 * 结果对象
	 */
	private T result;

	/**
	 * Leaves code and msg at their failure defaults, so an object that nothing fills reports
	 * isSucceed() as false.
	 */
	public ReturnResultPort() {

	}

	public ReturnResultPort(String msg) {
		super();
		this.msg = msg;
	}

	public ReturnResultPort(String code, String desc) {
		super();
		this.code = code;
		msg = desc;
	}

	/**
	 * Only the two literal codes count as success; any other code, including null, is a failure.
	 */
	public boolean isSucceed() {
		return "1000".equals(code) || "C0000".equals(code);
	}

	/**
	 * 提示弹窗并跳转
	 * 
	 * @param context
	 */
	public void showPromptAndSkip(Context context) {

		if (context != null && !isSucceed()) {

			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

			if ("4000".equals(code) || "6000".equals(code) || "5000".equals(code) || "C0001".equals(code)) {
				onSessionExpire(context);
			}
		}
	}

	/**
	 * 提示弹窗
	 *
	 * @param context
	 */
	public void showPrompt(Context context) {

		if (!isSucceed() && context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * session过期, 跳转到登录
	 * 
	 * @param context
	 */
	public void onSessionExpire(Context context) {
		
		// The local logout runs before the RongIM logout, and the launch screen opens last with
		// needManualLogin set to true in its parameters.
		PortUtil.exitToLogin(context);
		
		// 融云也需要退出
		RongIMClient.getInstance().logout();

		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("needManualLogin", true);
		SystemUtil.gotoLaunchUI(context, params);
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return this.msg;
	}

	public void setDesc(String desc) {
		this.msg = desc;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return BeanUtil.getString(this);
	}
}
