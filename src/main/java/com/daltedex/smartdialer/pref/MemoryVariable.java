package com.daltedex.smartdialer.pref;

/**
 * Settings kept for the app's run only.
 */
public class MemoryVariable {
    /** The user allowed videos to play over mobile data. */
    public static boolean IS_ALLOW_USE_MOBILE_FLOW_PLAY_VIDEO = false;
}
