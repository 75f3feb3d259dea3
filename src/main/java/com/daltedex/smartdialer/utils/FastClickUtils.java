package com.daltedex.smartdialer.utils;

import android.os.SystemClock;

/**
 * Drops a second tap that follows the first within half a second.
 */
public class FastClickUtils {
    private static final long INTERVAL = 500L;
    private static final FastClickUtils sInstance = new FastClickUtils();
    private long mLastClickTime;

    public static FastClickUtils getInstance() {
        return sInstance;
    }

    public synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = mLastClickTime != 0 && now - mLastClickTime < INTERVAL;
        mLastClickTime = now;
        return fast;
    }
}
