/*
 * A plain holder for an hour, minute and second breakdown, with every field starting at zero.
 */
package com.valtavan.countdowntimer;

public class TimeForm {
	/**
	 * 小时
	 */
	public int hour = 0;
	/**
	 * 分钟
	 */
	public int minute = 0;
	/**
	 * 秒
	 */
	public int second = 0;
}
