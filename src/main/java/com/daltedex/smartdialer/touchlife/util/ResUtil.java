package com.daltedex.smartdialer.touchlife.util;

import com.daltedex.smartdialer.TPApplication;

/**
 * The host's resources through the application context; a string asked for with no arguments
 * comes as written (its format specifiers kept for the caller).
 */
public class ResUtil {

    public static String getString(int resId) {
        return TPApplication.getAppContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return TPApplication.getAppContext().getString(resId, formatArgs);
    }
}
