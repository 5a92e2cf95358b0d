/*
 * Checked exception with no added members, for property-list failures.
 */
package com.valtavan.xinpantong.exception;

/**
 * 楼盘列表异常
 */
public class LouPanListException extends Exception {
	private static final long serialVersionUID = 1L;
}
