/*
 * Formats, parses and compares date-time strings with SimpleDateFormat, and renders durations as
 * HH:mm:ss. getHowLongDaysTime builds a relative age label, parsing its input with the fixed
 * pattern yyyy-MM-dd HH:mm:ss through getCalendarFromString and getDateFromString. Parse errors
 * are printed and absorbed: the date helpers fall back to the current time, and the converters
 * return their input.
 */
package com.solravel.member.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Returns an empty string for null or empty input. If parsing fails, the input comes back
     * unchanged, because date is only reassigned after a successful format.
     */
    public static String chengaDateStyle(String date, String old_style, String new_style) {

        try {
            if (TextUtils.isEmpty(date)) {

                return date = "";
            }

            SimpleDateFormat oldFormat = new SimpleDateFormat(old_style);// 之前的格式
            SimpleDateFormat newFormat = new SimpleDateFormat(new_style);// 需要改成的格式
            date = newFormat.format(oldFormat.parse(date));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 计算时间差
     */
    public static String computeTime(String date1, String date2, String style) {
        String temp;
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat(style);
            Date date_start = myFormatter.parse(date1);
            Date date_end = myFormatter.parse(date2);
            // The difference in whole seconds. The calendar keeps today's date and only its time
            // of day is printed, so 90061 seconds (25h 1m 1s) prints as 01:01:01 once the lenient
            // calendar rolls the extra hour into the next day.
            long cha = (date_end.getTime() - date_start.getTime()) / 1000;

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.SECOND, (int) (cha % 60));
            cal.set(Calendar.MINUTE, (int) ((cha / 60) % 60));
            cal.set(Calendar.HOUR_OF_DAY, (int) (cha / 3600));

            myFormatter = new SimpleDateFormat("HH:mm:ss");// 输出的格式
            temp = myFormatter.format(cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the two inputs are returned joined by a dash.
            temp = date1 + " - " + date2;
        }

        return temp;
    }

    /**
     * time is in seconds, e.g. 3725 gives 01:02:05. Hours are not capped at 24, and in the hour
     * step the int cast applies before the division by 3600.
     */
    public static String getTimeStr(long time) {
        int secondInt = (int) (time % 60);// 秒
        int minInt = (int) (time / 60) % 60;// 分
        int hourInt = (int) time / 3600;// 时

        String second = (secondInt < 10) ? "0" + secondInt : secondInt + "";
        String min = (minInt < 10) ? "0" + minInt : minInt + "";
        String hour = (hourInt < 10) ? "0" + hourInt : hourInt + "";
        return (hour + ":" + min + ":" + second);
    }

    /**
     * 获取系统时间
     */
    public static String getNowTime(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    public static String getHowLongDaysTime(String formatString) {
        if (TextUtils.isEmpty(formatString)) {
            return null;
        }
        // An unparsable string becomes the current time in getDateFromString, so it is reported as
        // 刚刚.
        long mills = getCalendarFromString(formatString).getTimeInMillis();
        long curMills = Calendar.getInstance().getTimeInMillis();
        long values = curMills - mills;
        String value;
        if (values < 60 * 1000) {
            value = "刚刚";
        } else if (values < 60 * 60 * 1000) {
            int i = (int) (values / (60 * 1000));
            value = i + "分钟前";
        } else if (values < 24 * 60 * 60 * 1000) {
            int i = (int) (values / (60 * 60 * 1000));
            value = i + "小时前";
        } else if (values < 30L * 24 * 60 * 60 * 1000) {
            int i = (int) (values / (24 * 60 * 60 * 1000));
            value = i + "天前";
        } else if (values < 365L * 24 * 60 * 60 * 1000) {
            // Months are counted as 30 days, e.g. 75 days gives 2个月前.
            int i = (int) (values / 30 / (24 * 60 * 60 * 1000));
            value = i + "个月前";
        } else {
            // Past a year, the absolute MM-dd HH:mm part of the input is shown instead.
            value = getDateTimeFromString(formatString);
        }
        return value;
    }

    public static String getDateTimeFromString(String str) {
        // Expects the yyyy-MM-dd HH:mm:ss layout: indexes 5 to 16 keep MM-dd HH:mm, and a string
        // shorter than 16 characters throws.
        return str.substring(5, 16);
    }

    public static Calendar getCalendarFromDate(Date date) {
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        ca.setTime(date);
        return ca;
    }

    public static Calendar getCalendarFromString(String str) {
        return getCalendarFromDate(getDateFromString(str));
    }

    public static Date getDateFromString(String str) {
        return getDateFromString("yyyy-MM-dd HH:mm:ss", str);
    }

    /**
     * @param format， format必须是SimpleDateFormat的格式.
     */
    public static Date getDateFromString(String format, String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the current time rather than null, so callers never receive null.
            date = new Date();
        }
        return date;
    }
}
