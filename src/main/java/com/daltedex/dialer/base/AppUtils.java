package com.daltedex.dialer.base;

import android.os.SystemClock;

/**
 * App-wide helpers of the host's base layer.
 */
public class AppUtils {
    private static long sLastClickTime;

    /**
     * True when this click follows the previous one within the interval (ms); every call counts
     * as a click; the first one is never fast.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < interval;
        sLastClickTime = now;
        return fast;
    }
}
