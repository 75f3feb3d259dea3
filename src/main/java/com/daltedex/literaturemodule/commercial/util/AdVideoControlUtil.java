/*
 * Tracks whether today's date (yyyy-MM-dd, in the device time zone) differs from the date stored
 * under show_unlock_chapter_date. isAnotherDay must run before setTime, because setTime stores the
 * mToday value that isAnotherDay fills in. If setTime is called first, it stores an empty string.
 */
package com.daltedex.literaturemodule.commercial.util;

import com.daltedex.literaturemodule.global.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdVideoControlUtil {
    public static final String TAG = "Liter.AD.AdVideoControlUtil";
    private static String mToday = "";
    private static String mLastDate = "";
    //广告展示，广告结束
    public static final int AD_STATE_SHOW = 1;
    public static final int AD_STATE_COMPLETE = 2;

    private static String getPresentTime() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date) ;
    }

    public static boolean isAnotherDay() {
        mToday = getPresentTime();
        mLastDate = SPUtil.Companion.getInst().getString("show_unlock_chapter_date","");
        return !mToday.equals(mLastDate);
    }

    public static void setTime() {
        SPUtil.Companion.getInst().putString("show_unlock_chapter_date", mToday);
    }
}
