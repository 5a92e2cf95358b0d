/*
 * Checked exception with no added members, for login failures.
 */
package com.valtavan.xinpantong.exception;

/**
 * 登录异常类
 * 
 * 
 */
public class LoginException extends Exception {
	private static final long serialVersionUID = 1L;
}
