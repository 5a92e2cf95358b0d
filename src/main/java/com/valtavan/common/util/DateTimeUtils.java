/*
 * Parses and formats dates with the pattern constants, compares calendar days, months and years,
 * counts days between dates, and builds display strings for elapsed times and durations. Parsing
 * and formatting mostly go through covertStr2Date and covertDate2Str, which return null for empty
 * or null input. getDatePart truncates a date to midnight and underlies getCurrentDay,
 * getYesterday and daysBetween, while getInterval chooses a today, yesterday or dated label. Each
 * call makes its own SimpleDateFormat and Calendar, so calls share no formatter state.
 */
package com.valtavan.common.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.valtavan.im.util.ECPDateUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间相关工具类
 * 
 */
public class DateTimeUtils {

	public static final String DETAIL_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String SIMPLE_FORMAT = "yyyy-MM-dd";
	public static final String SIMPLE_FORMAT_YEAR = "yy-MM-dd";
	public static final String CN_SIMPLE_FORMAT = "yyyy年MM月";
	public static final String PLAN_CRATE_TIME = "MM月dd日 HH:mm";
	public static final String CRATE_TIME_HOUR_MINUTE = "HH:mm";
	public static final String CRATE_TIME_MONTH_DAY = "MM月dd日";
	public static final String CN_SIMPLE_FORMAT_MORE = "yyyy年MM月dd日";
	/**
	 * Digits are not pattern letters, so "00" is printed as is: 13:45 on 2015-07-21 formats as
	 * "2015-07-21 13:00".
	 */
	public static final String DETAIL_FORMAT_HOUR = "yyyy-MM-dd HH:00";

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one; Sunday is 1 there, so it maps to index 0.
	 */
	public static final String[] WeekNames = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public DateTimeUtils() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.str);
		}
	}

	public static Date str2DateSimple(String dateStr) {
		return str2DateSimple(dateStr, false);
	}

	/**
	 * When isMillisecs is true the string is read as epoch milliseconds instead of a simple-format
	 * date.
	 */
	public static Date str2DateSimple(String dateStr, boolean isMillisecs) {
		return covertStr2Date(dateStr, SIMPLE_FORMAT, isMillisecs);
	}

	public static String date2StrSimple(Date date) {
		return covertDate2Str(date, SIMPLE_FORMAT);
	}

	public static String date2StrDetail(Date date) {
		return covertDate2Str(date, DETAIL_FORMAT);
	}

	public static Date covertStr2Date(String dateStr, String format) {
		return covertStr2Date(dateStr, format, false);
	}

	public static Date covertStr2Date(String dateStr, String format, boolean isMillisecs) {
		if (TextUtils.isEmpty(dateStr))
			return null;
		if (isMillisecs) {
			// A non-numeric string throws NumberFormatException, which is not caught here.
			return new Date(Long.parseLong(dateStr));
		}
		// Uses the default locale and time zone; the formatter is lenient by default, so
		// "2015-13-01" rolls over into January 2016 instead of failing.
		SimpleDateFormat sf = new SimpleDateFormat(format);
		try {
			return sf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String covertDate2Str(Date date, String format) {
		if (date == null)
			return null;
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(date);
	}

	public static String toDateAndTime(long milliseconds, String format) {
		// Zero and negative times return the empty string, so the epoch itself and earlier dates
		// are never formatted.
		if (milliseconds <= 0) {
			return "";
		}
		return covertDate2Str(new Date(milliseconds), format);
	}

	/**
	 * 获取当前日期（时间部分为0点）
	 * 
	 * @return
	 */
	public static Date getCurrentDay() {
		Calendar calendar = Calendar.getInstance();
		return getDatePart(calendar.getTime()).getTime();
	}

	/**
	 * 获取昨天的日期（时间部分为0点）
	 * 
	 * @return
	 */
	public static Date getYesterday() {
		return offsiteDate(getCurrentDay(), Calendar.DAY_OF_MONTH, -1);
	}

	/**
	 * 判断同一天
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);
		// Day, month and year are compared in the default time zone; a null date throws
		// NullPointerException from setTime.
		if (c1.get(c1.DAY_OF_MONTH) == c2.get(c2.DAY_OF_MONTH) && c1.get(c1.MONTH) == c2.get(c2.MONTH) && c1.get(c1.YEAR) == c2.get(c2.YEAR))
			return true;
		else
			return false;
	}

	/**
	 * 判断昨天
	 * 
	 * @param date1
	 *            与昨天的日期比较的日期（比如今天）
	 * @param date2
	 *            比较对象（比如数据库时间）
	 * @return
	 */
	public static boolean isYesteday(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);
		// Moves date2 forward one day and tests whether it then falls on date1's day: date2
		// 2015-07-20 23:00 and date1 2015-07-21 08:00 give true.
		c2.add(c1.DAY_OF_MONTH, 1);
		if (c1.get(c1.DAY_OF_MONTH) == c2.get(c2.DAY_OF_MONTH) && c1.get(c1.MONTH) == c2.get(c2.MONTH) && c1.get(c1.YEAR) == c2.get(c2.YEAR))
			return true;
		else
			return false;
	}

	/**
	 * 同一个月
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameMonth(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);
		// Year is compared too, so July 2014 and July 2015 are different months.
		if (c1.get(c1.MONTH) == c2.get(c2.MONTH) && c1.get(c1.YEAR) == c2.get(c2.YEAR))
			return true;
		else
			return false;
	}

	/**
	 * 同一年
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameYear(Date date1, Date date2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);
		if (c1.get(c1.YEAR) == c2.get(c2.YEAR))
			return true;
		else
			return false;
	}

	/**
	 * 计算两个时间的差值（天数），任一为空时返回-1
	 * 
	 * @param date1
	 *            开始时间
	 * @param date2
	 *            结束时间
	 * @return
	 */
	public static int differentDays(Date date1, Date date2) {
		if (date1 == null || date2 == null)
			return -1;

		// Integer division truncates toward zero: 47 hours apart gives 1, and date2 30 hours
		// before date1 gives -1, the same value returned for a null date.
		return (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
	}

	/**
	 * 返回输入日期格式是否正确
	 * 
	 * @param farmat
	 *            日期格式
	 * @param dateStr
	 *            日期
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isValidDate(String farmat, String dateStr) {
		boolean convertSuccess = true;
		SimpleDateFormat format = new SimpleDateFormat(farmat);
		// Strict parsing rejects out-of-range fields such as month 13, but
		// DateFormat.parse(String) still accepts trailing text after a valid date, such as
		// "2015-07-21x" for yyyy-MM-dd. Any exception, including one from a null dateStr, reports
		// false.
		format.setLenient(false);
		try {
			format.parse(dateStr);
		} catch (Exception e) {
			convertSuccess = false;
		}
		return convertSuccess;
	}

	/**
	 * 获取时间间隔,根据传入的日期转换成相应展示的字符串
	 * 
	 * @param time
	 * @return
	 */
	public static String getInterval(long time) {
		Date date = new Date(time);
		return getInterval(date);
	}
	
	/**
	 * 获取时间间隔,根据传入的时间换成相应展示的字符串
	 * 
	 * @param createAt
	 * @return
	 */
	public static String getInterval(Date createAt) {
		if (createAt == null) {
			return "";
		} else {
			long createTime = createAt.getTime();
			Calendar createTimeCal = Calendar.getInstance(ECPDateUtil.tz);
			createTimeCal.setTimeInMillis(createTime);
			int createYear = createTimeCal.get(Calendar.YEAR);

			long current = System.currentTimeMillis();
			Calendar currentTimeCal = Calendar.getInstance(ECPDateUtil.tz);
			currentTimeCal.setTimeInMillis(current);
			int currentYear = currentTimeCal.get(Calendar.YEAR);

			long delta = current - createTime;
			// delta is the age of createAt. A delta below zero counts as today, and one below zero
			// plus 86400000 (one day in milliseconds) counts as yesterday. With zero at 10 hours,
			// ages of 3, 20 and 40 hours give today, yesterday and a dated string.
			long zero = current - ECPDateUtil.getCurrentDayTime();
			// 同一年的显示
			String todayFormat = "";
			// 所有年份
			String currentFormat = "";

			// delta > 0 keeps future times, and a time equal to now, out of the today and
			// yesterday labels, so they get the dated format.
			if ((delta < zero) && delta > 0) {
				todayFormat = "今天 ";
				return todayFormat + covertDate2Str(createAt, CRATE_TIME_HOUR_MINUTE);
			}
			else if ((delta < (zero + 86400000)) && delta > 0) {
				todayFormat = "昨天 ";
				return todayFormat + covertDate2Str(createAt, CRATE_TIME_HOUR_MINUTE);
			} else {
				// Dates in the current year omit the year, e.g. "07-21 13:45"; other years show
				// it, e.g. "2014-07-21 13:45".
				if (createYear == currentYear) {
					if (currentFormat == null || currentFormat.length() <= 0)
						currentFormat = "MM-dd HH:mm";
					return covertDate2Str(createAt, currentFormat);
				} else {
					if (currentFormat == null || currentFormat.length() <= 0)
						currentFormat = "yyyy-MM-dd HH:mm";
					return covertDate2Str(createAt, currentFormat);
				}
			}
		}
	}

	/**
	 * 推荐列表(TD)的时间：同 getInterval(createAt, false)
	 */
	public static String getTDInterval(Date createAt) {
		return getInterval(createAt, false);
	}

	/**
	 * 同 getInterval(Date)；showTime 为 false 时，昨天以前的时间只显示日期
	 */
	public static String getInterval(Date createAt, boolean showTime) {
		String interval = getInterval(createAt);
		if (showTime || interval.startsWith("今天") || interval.startsWith("昨天")) {
			return interval;
		}
		// Drops everything from the last space, so "07-21 13:45" becomes "07-21". A null createAt
		// gives "", which has no space and is returned unchanged.
		int space = interval.lastIndexOf(' ');
		return space < 0 ? interval : interval.substring(0, space);
	}

	/**
	 * 时间处理 最后一位(年月日)
	 * 
	 * @param option
	 *            前一天 或者后一天
	 * 
	 * @param _date
	 * @param format
	 * @return
	 */
	public static String checkOption(String option, long _date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		Date d = new Date(_date);
		calendar.setTime(d);

		// "pre" steps back a day and "next" steps forward a day; Calendar.add carries across month
		// and year ends, so 2015-12-31 with "next" gives 2016-01-01. Any other option formats the
		// date unchanged.
		if ("pre".equals(option)) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		} else if ("next".equals(option)) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		d = calendar.getTime();
		String str = sdf.format(d);
		return str;
	}

	/**
	 * 根据日期算出星期几
	 * 
	 * @param date
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public static String dayForWeek(Date date) throws Exception {
		if (date == null)
			return null;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int dayForWeek = 0;
		dayForWeek = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 to 7, giving indexes 0 to 6.
		String weekStr = WeekNames[dayForWeek - 1];
		return weekStr;
	}

	/**
	 * 根据日期算出星期几
	 * 
	 * @param pTime
	 * @return
	 * @throws Exception
	 */
	public static String dayForWeek(String pTime) throws Exception {
		// An unparsable string becomes a null date, so the result is null.
		return dayForWeek(covertStr2Date(pTime, SIMPLE_FORMAT));
	}

	/**
	 * date时间暂移N位
	 * 
	 * @param date
	 *            日期
	 * @param field
	 *            参照常量 Calendar.XXXX
	 * @param amount
	 *            位数（大于0为向后移，小于0向前移）
	 * @return
	 */
	public static Date offsiteDate(Date date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// add normalises overflowing dates: adding one MONTH to January 31 gives the last day of
		// February.
		cal.add(field, amount);
		return cal.getTime();
	}

	/**
	 * 得到2个日期之间相隔多少天
	 * 
	 * @param startDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return
	 */
	public static long daysBetween(Date startDate, Date endDate) {
		Calendar sDate = getDatePart(startDate);
		Calendar eDate = getDatePart(endDate);

		long daysBetween = 0;
		// A start after the end returns -1. Otherwise the start's midnight is stepped one day at a
		// time until it reaches the end's midnight, so 2015-07-21 23:00 to 2015-07-22 01:00 counts
		// 1, and the loop runs once per day of the range.
		if (sDate.after(eDate)) {
			daysBetween = -1;
		} else {
			while (sDate.before(eDate)) {

				sDate.add(Calendar.DAY_OF_MONTH, 1);
				daysBetween++;
			}
		}
		return daysBetween;
	}

	/**
	 * 获取日期的部分（年月日），比如2015-7-21 01:30:21时间部分即为2015-7-21 00:00:00
	 * 
	 * @param date
	 * @return
	 */
	public static Calendar getDatePart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		cal.set(Calendar.HOUR_OF_DAY, 0); // 小时
		cal.set(Calendar.MINUTE, 0); // 分
		cal.set(Calendar.SECOND, 0); // 秒
		cal.set(Calendar.MILLISECOND, 0);

		return cal;
	}
	/**
	 * 将秒转换成字符串
	 * 
	 * @param second
	 * @return
	 */
	public static String getFormatSecond(int second) {
		int h = 0, m = 0, s = 0;
		// For 3725 seconds, h = 1, the remainder is 125, m = 2 and s = 5, giving "01:02:05". Hours
		// past 99 keep all their digits.
		h = second / 3600;
		s = second - h*3600;
		m = s / 60;
		s = s - m * 60;
		return (h < 10 ? "0" + h : h) + ":" + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
	}
	/**
	 * 格式化剩余时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatLeftTime(long time) {
		String mDay = "";
		String mHour = "";
		String mMinute = "";
		String mSecond = "";
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Whole hours are split off first and then into days. 90061000 ms gives hour 25 with 61000
		// ms left, then day 1 and hour 1, minute 1 and second 1, formatted as "1天01:01:01".
		if (time / (1000 * 60 * 60) > 0) {
			// 小时
			hour = (int) (time / (1000 * 60 * 60));
			// The long literal keeps the product from overflowing int, which would happen from 597
			// hours on.
			time = time - hour * 1000L * 60 * 60; // 获取去掉小时之后的时间
			if (hour >= 24) {
				day = hour / 24;
				hour = hour - day * 24; // 去掉天数之后的小时
			}

			// 分钟
			if (time / 1000 * 60 > 0) {
				minute = (int) (time / (1000 * 60));
				time = time - minute * 1000 * 60; // 获取去掉分钟之后的时间

				// 秒
				if (time / 1000 > 0) {
					second = (int) (time / 1000);
				}
			}
		} else {
			// 分钟
			if (time / (1000 * 60) > 0) {
				minute = (int) (time / (1000 * 60));
				time = time - minute * 1000 * 60; // 获取去掉分钟之后的时间

				// 秒
				if (time / 1000 > 0) {
					second = (int) (time / 1000);
				}
			} else {
				// 秒
				if (time / 1000 > 0) {
					second = (int) (time / 1000);
				}
			}
		}

		// Days appear only when positive and are joined straight onto the hours with no separator.
		mDay = day <= 0 ? "" : ("" + day + "天"); // 天
		mHour = hour < 10 ? ("0" + hour) : ("" + hour); // 小时
		mMinute = minute < 10 ? ("0" + minute) : ("" + minute); // 分钟
		mSecond = second < 10 ? ("0" + second) : ("" + second); // 秒

		return mDay + mHour + ":" + mMinute + ":" + mSecond;
	}
/**
 * 格式化视频时长（分:秒），满一小时返回空串
 * 
 * @param milliseconds
 * @return
 */
	public static String formatMillisecondsTime(int milliseconds) {
		String time = "";
		// 75500 ms is 75 seconds and gives "01:15"; durations of an hour or more return the empty
		// string.
		int seconds = milliseconds / 1000;
		if (seconds < 60) {
			if (seconds < 10) {
				time = "00:0" + seconds;
			} else {
				time = "00:" + seconds;
			}
		} else if (seconds < 3600) {
			String min = "";
			String sec = "";
			if (seconds / 60 < 10) { // 1-9分钟
				min = "0" + seconds / 60;
			} else {
				min = "" + seconds / 60;
			}
			if (seconds % 60 < 10) {
				sec = "0" + seconds % 60;
			} else {
				sec = "" + seconds % 60;
			}
			time = min + ":" + sec;
		}
		return time;
	}

	/**
	 * Same layout as formatMillisecondsTime, but the input is already in seconds: 605 gives
	 * "10:05".
	 */
	public static String formatSecondsTime(int seconds) {
		String time = "";
		if (seconds < 60) {
			if (seconds < 10) {
				time = "00:0" + seconds;
			} else {
				time = "00:" + seconds;
			}
		} else if (seconds < 3600) {
			String min = "";
			String sec = "";
			if (seconds / 60 < 10) { // 1-9分钟
				min = "0" + seconds / 60;
			} else {
				min = "" + seconds / 60;
			}
			if (seconds % 60 < 10) {
				sec = "0" + seconds % 60;
			} else {
				sec = "" + seconds % 60;
			}
			time = min + ":" + sec;
		}
		return time;
	}
}
