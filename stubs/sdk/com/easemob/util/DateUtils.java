/** Stand-in for the Easemob IM SDK's DateUtils: the time shown over chat messages. */
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** Messages less than this apart share one time row. */
    private static final long CLOSE_ENOUGH = 30 * 1000;

    /** Today "HH:mm", yesterday "昨天 HH:mm", earlier "yyyy-MM-dd HH:mm". */
    public static String getTimestampString(Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        long time = date.getTime();
        if (time >= dayStart) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (time >= dayStart - 24 * 60 * 60 * 1000L) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH;
    }
}
