/*
 * Splits a count of seconds into hours, minutes and seconds in a TimeForm; zero or negative input
 * gives all zeros.
 */
package com.valtavan.countdowntimer;

public class Utils {

	/**
	 * 计算 时分秒
	 * 
	 * @param second
	 *            秒
	 * @return
	 */
	public static TimeForm getTimeForm(int second) {
		TimeForm time = new TimeForm();
		if (second <= 0) {
			time.hour = 0;
			time.minute = 0;
			time.second = 0;
		} else {
			// 转换成分钟
			int minute = second / 60;
			int seconds;
			if (minute < 60) {
				seconds = second % 60;
				time.hour = 0;
				time.minute = minute;
				time.second = seconds;
			} else {
				int hour = minute / 60;
				minute = minute % 60;
				// Seconds left after whole hours and minutes, e.g. 3725 gives 62 minutes, so hour
				// 1, minute 2, seconds 3725-3600-120=5.
				seconds = second - hour * 3600 - minute * 60;
				time.hour = hour;
				time.minute = minute;
				time.second = seconds;
			}
		}
		return time;
	}
	

}
