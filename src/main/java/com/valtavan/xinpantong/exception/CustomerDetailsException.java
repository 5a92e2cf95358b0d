/*
 * Checked exception with no added members, for customer-details failures.
 */
package com.valtavan.xinpantong.exception;

/**
 * 客户详情异常
 * 
 * 
 */
public class CustomerDetailsException extends Exception {
	private static final long serialVersionUID = 1L;
}
