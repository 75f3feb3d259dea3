package com.daltedex.literaturemodule.utils;


/**
 * Drops the second tap of a double tap.
 */
public class FastClickUtils {
    private static final long INTERVAL = 500L;
    private static final FastClickUtils INSTANCE = new FastClickUtils();
    private long mLastClickTime;

    private FastClickUtils() {
    }

    public static FastClickUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when the previous accepted tap was less than 500 ms ago.
     */
    public boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
