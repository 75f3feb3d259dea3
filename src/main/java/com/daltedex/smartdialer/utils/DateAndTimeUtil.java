package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.util.Calendar;

/**
 * Day checks against a day of the year kept in the preferences.
 */
public class DateAndTimeUtil {
    /** Whether today is not the day of the year stored under key (true when none is stored). */
    public static boolean isNextDay(String key) {
        return PrefUtil.getKeyInt(key, -1) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
