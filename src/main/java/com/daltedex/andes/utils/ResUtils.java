/*
 * Formats a string resource through the application context, so callers need no Context.
 */
package com.daltedex.andes.utils;

import com.daltedex.smartdialer.TPApplication;

/**
 * The app's resources from anywhere.
 */
public class ResUtils {

    public static String getString(int resId, Object... formatArgs) {
        return TPApplication.getAppContext().getString(resId, formatArgs);
    }
}
