package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * Logs a key event of an object (its class and identity), with an optional formatted detail.
 */
public class CustomLogUtil {
    public static void keyEventLog(Object who, String event) {
        TLog.i("KeyEvent", "%s@%x %s", who.getClass().getSimpleName(), System.identityHashCode(who), event);
    }

    public static void keyEventLog(Object who, String event, String format, Object... args) {
        keyEventLog(who, event + " " + String.format(format, args));
    }
}
