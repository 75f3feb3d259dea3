/*
 * A single shared instance gates the fortune wheel notification. It checks the preference switch,
 * then a stored day key, and only when both allow it records today and posts the notification
 * through FortuneWheelNotifyAction.
 */
package com.daltedex.smartdialer.v6.fortunewheel.notification;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;

import java.util.Calendar;

/**
 * Decides when the fortune wheel notification shows: only while its setting switch is on
 * ("fortunewheel_setting_switch", on by default), and at most once a calendar day.
 */
public class FortuneWheelNotifyManager {
    private static final String TAG = "FortuneWheelNotifyManager";
    private static final String KEY_LAST_SHOW_DAY = "fortunewheel_notification_last_show_day";
    private static final FortuneWheelNotifyManager sInst = new FortuneWheelNotifyManager();

    public static FortuneWheelNotifyManager getInst() {
        return sInst;
    }

    public void showNotificationOnCertainConditions() {
        if (!PrefUtil.getKeyBoolean("fortunewheel_setting_switch", true)) {
            TLog.i(TAG, "switch closed");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Year times 1000 plus day of year; day 45 of year Y becomes Y045. Day of year is at most
        // 366, so two days never share a key.
        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        // The default 0 never equals a real day key, so the first call ever shows the
        // notification.
        if (PrefUtil.getKeyInt(KEY_LAST_SHOW_DAY, 0) == today) {
            TLog.i(TAG, "already shown today");
            return;
        }
        // The day is stored before posting, so a post that fails still counts as today's showing.
        PrefUtil.setKey(KEY_LAST_SHOW_DAY, today);
        FortuneWheelNotifyAction.showNotification(TPApplication.getAppContext());
    }
}
