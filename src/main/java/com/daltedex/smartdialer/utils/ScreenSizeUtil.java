package com.daltedex.smartdialer.utils;

import android.util.DisplayMetrics;

import com.daltedex.smartdialer.TPApplication;

/**
 * The screen's size in pixels.
 */
public class ScreenSizeUtil {

    public static DisplayMetrics getScreenSize() {
        return TPApplication.getAppContext().getResources().getDisplayMetrics();
    }
}
