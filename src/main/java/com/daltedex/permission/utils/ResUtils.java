/*
 * Both lookups read strings from the application context held by App, so they work without an
 * Activity; the second fills in format arguments.
 */
package com.daltedex.permission.utils;

import com.daltedex.literaturemodule.global.App;

/**
 * Resource lookups through the application context.
 */
public class ResUtils {

    public static String getString(int resId) {
        return App.Companion.getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return App.Companion.getContext().getString(resId, formatArgs);
    }
}
