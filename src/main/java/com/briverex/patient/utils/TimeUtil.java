package com.briverex.patient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the screens show them.
 */
public class TimeUtil {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Now, in the given pattern.
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * date (yyyy-MM-dd HH:mm:ss) plus hours, in the same pattern; the text as it is when it cannot
     * be read.
     */
    public static String addDateMinut(String date, int hours) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormatYMDHMS, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.HOUR_OF_DAY, hours);
            return format.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * date in the given pattern as milliseconds since 1970; 0 when it cannot be read.
     */
    public static Long getDatelongMills(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * Seconds as mm:ss, or HH:mm:ss from one hour; 00:00 when not a number.
     */
    public static String formateTime(String seconds) {
        long total;
        try {
            total = (long) Double.parseDouble(seconds);
        } catch (NumberFormatException | NullPointerException e) {
            total = 0;
        }
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * The day days from today, as MM-dd.
     */
    public static String getFetureDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Weekday of the day days from today: 今天 for today, else 周一 … 周日.
     */
    public static String getFetureWeek(int days) {
        if (days == 0) {
            return "今天";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * True while date (read with format) is today or later, false once it is past or unreadable.
     */
    public static boolean isTodayPast(String date, SimpleDateFormat format) {
        try {
            Date day = format.parse(date);
            Date today = format.parse(format.format(new Date()));
            return !day.before(today);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
