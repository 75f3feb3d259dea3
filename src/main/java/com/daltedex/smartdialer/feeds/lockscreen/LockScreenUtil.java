package com.daltedex.smartdialer.feeds.lockscreen;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The user's own lock screen switch (on until turned off); each change is recorded with the
 * place it came from.
 */
public class LockScreenUtil {
    private static final String KEY_LOCKSCREEN_USER_SWITCH = "screen_lock_user_switch";

    public static boolean isOpen() {
        return PrefUtil.getKeyBoolean(KEY_LOCKSCREEN_USER_SWITCH, true);
    }

    public static void openLockScreen(String from) {
        TLog.i("LockScreenConfig", "openLockScreen from : " + from);
        PrefUtil.setKey(KEY_LOCKSCREEN_USER_SWITCH, true);
        LockScreenEventCollector.recordWithType(from);
    }

    public static void closeLockScreen(String from) {
        TLog.i("LockScreenConfig", "closeLockScreen from : " + from);
        PrefUtil.setKey(KEY_LOCKSCREEN_USER_SWITCH, false);
        LockScreenEventCollector.recordWithType(from);
    }
}
