package com.daltedex.smartdialer.utils;

import android.util.DisplayMetrics;

import com.daltedex.smartdialer.TPApplication;

/**
 * The screen's size and density.
 */
public class ScreenSizeUtil {

    public static DisplayMetrics getScreenSize() {
        return TPApplication.getAppContext().getResources().getDisplayMetrics();
    }

    /** The screen's height less the status bar. */
    public static int getAvailScreenHeight() {
        android.content.res.Resources res = TPApplication.getAppContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return getScreenSize().heightPixels - statusBar;
    }
}
