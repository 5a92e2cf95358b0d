/*
 * Turns a timestamp into a short display label relative to the current time. The timestamp can be
 * epoch milliseconds or a "yyyy-MM-dd HH:mm:ss" string, and the class can also convert such a
 * string to epoch milliseconds. Both formatDate overloads make the same four-way choice: an
 * earlier year, the previous day of the year, the same day of the year, or anything else.
 */
package com.valtavan.im.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {
	/**
	 * This is the only pattern used for parsing: string input must match it down to the seconds.
	 * The other three patterns are output formats.
	 */
	public static String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static String MM_DD_HH_MM = "MM-dd HH:mm";
	public static String HH_MM = "HH:mm";
	
    public static String formatDate(long formatDate) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(formatDate);
    	
    	Calendar curCalendar = Calendar.getInstance();
    	curCalendar.setTimeInMillis(System.currentTimeMillis());
    	
    	String dateStr = null;
    	// Fields are read from the default time zone. The year check runs first, so a value from
    	// the last day of the previous year gets the full-year pattern rather than the yesterday
    	// label.
    	if (calendar.get(Calendar.YEAR) < curCalendar.get(Calendar.YEAR)) {
    		SimpleDateFormat sf = null;
			sf = new SimpleDateFormat(YYYY_MM_DD_HH_MM);
			dateStr = sf.format(calendar.getTime());
		} else if (calendar.get(Calendar.DAY_OF_YEAR)+1 == curCalendar.get(Calendar.DAY_OF_YEAR)) {
			SimpleDateFormat sf = null;
			sf = new SimpleDateFormat(HH_MM);
			dateStr = "昨天 "+sf.format(calendar.getTime());
		} else if (calendar.get(Calendar.DAY_OF_YEAR) == curCalendar.get(Calendar.DAY_OF_YEAR)) {
			SimpleDateFormat sf = null;
			sf = new SimpleDateFormat(HH_MM);
			dateStr = sf.format(calendar.getTime());
		} else {
			SimpleDateFormat sf = null;
			sf = new SimpleDateFormat(MM_DD_HH_MM);
			dateStr = sf.format(calendar.getTime());
		}
        return dateStr;
    }
    
    /**
     * Makes the same choice as the long overload after parsing the string. On a parse failure it
     * prints the stack trace and returns the input string unchanged.
     */
    public static String formatDate(String formatDate) {
    	Calendar calendar = Calendar.getInstance();
    	try {
			calendar.setTime(new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS).parse(formatDate));
		} catch (ParseException e) {
			e.printStackTrace();
			return formatDate;
		}
    	
    	Calendar curCalendar = Calendar.getInstance();
    	curCalendar.setTimeInMillis(System.currentTimeMillis());
    	
    	String dateStr = null;
    	if (calendar.get(Calendar.YEAR) < curCalendar.get(Calendar.YEAR)) {
    		SimpleDateFormat sf = null;
			sf = new SimpleDateFormat(YYYY_MM_DD_HH_MM);
			dateStr = sf.format(calendar.getTime());
		} else if (calendar.get(Calendar.DAY_OF_YEAR)+1 == curCalendar.get(Calendar.DAY_OF_YEAR)) {
			SimpleDateFormat sf = null;
			sf = new SimpleDateFormat(HH_MM);
			dateStr = "昨天 "+sf.format(calendar.getTime());
		} else if (calendar.get(Calendar.DAY_OF_YEAR) == curCalendar.get(Calendar.DAY_OF_YEAR)) {
			SimpleDateFormat sf = null;
			sf = new SimpleDateFormat(HH_MM);
			dateStr = sf.format(calendar.getTime());
		} else {
			SimpleDateFormat sf = null;
			sf = new SimpleDateFormat(MM_DD_HH_MM);
			dateStr = sf.format(calendar.getTime());
		}
        return dateStr;
    }

    /**
     * Returns 0 when the string does not match the seconds pattern, after printing the stack
     * trace.
     */
    public static long getMillisecond(String formatDate) {
    	long milliSecond = 0;
    	try {
			milliSecond = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS).parse(formatDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return milliSecond;
    }
}
