package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day checks against a day of the year kept in the preferences, and the times shown next to comments
 * (how long ago, or the date for older ones).
 */
public class DateAndTimeUtil {
    /** Whether today is not the day of the year stored under key (true when none is stored). */
    public static boolean isNextDay(String key) {
        return PrefUtil.getKeyInt(key, -1) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static String getTimeFormatText(long timestamp) {
        long seconds = Math.max(0, (System.currentTimeMillis() - timestamp) / 1000);
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 86400 * 7) {
            return seconds / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timestamp));
    }
}
