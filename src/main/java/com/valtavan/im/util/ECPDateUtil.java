package com.valtavan.im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具，按东八区计算“今天”“昨天”。
 */
public class ECPDateUtil {

    public static final TimeZone tz = TimeZone.getTimeZone("GMT+08:00");

    /** 通话记录的显示方式 */
    public static final int SHOW_TYPE_CALLLOG = 3;

    /**
     * 今天零点的毫秒时间。
     */
    public static long getCurrentDayTime() {
        Calendar calendar = Calendar.getInstance(tz);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * SHOW_TYPE_CALLLOG：今天显示 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"。
     * 其他类型显示 "yyyy-MM-dd HH:mm"。
     */
    public static String getDateString(long time, int type) {
        if (type != SHOW_TYPE_CALLLOG) {
            return format(time, "yyyy-MM-dd HH:mm");
        }
        long today = getCurrentDayTime();
        if (time >= today && time < today + 86400000L) {
            return format(time, "HH:mm");
        }
        if (time >= today - 86400000L && time < today) {
            return "昨天 " + format(time, "HH:mm");
        }
        Calendar now = Calendar.getInstance(tz);
        Calendar then = Calendar.getInstance(tz);
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, "yyyy-MM-dd");
    }

    private static String format(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(tz);
        return format.format(new Date(time));
    }
}
