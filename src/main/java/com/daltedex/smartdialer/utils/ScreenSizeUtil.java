/*
 * Reports the display size in pixels from the context's display metrics, and a usable height that
 * subtracts the status bar height, looked up by its framework resource name.
 */
package com.daltedex.smartdialer.utils;

import android.util.DisplayMetrics;

import com.daltedex.smartdialer.model.ModelManager;

/**
 * The screen's size in pixels.
 */
public class ScreenSizeUtil {

    public static class ScreenSize {
        public int widthPixels;
        public int heightPixels;
    }

    public static ScreenSize getScreenSize() {
        DisplayMetrics metrics = ModelManager.getContext().getResources().getDisplayMetrics();
        ScreenSize size = new ScreenSize();
        size.widthPixels = metrics.widthPixels;
        size.heightPixels = metrics.heightPixels;
        return size;
    }

    /** The screen's height less the status bar. */
    public static int getAvailScreenHeight() {
        android.content.res.Resources res = ModelManager.getContext().getResources();
        // An id of 0 means the platform has no such dimension, and then nothing is subtracted.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? res.getDimensionPixelSize(id) : 0;
        // Example: a height of 1920 with a 72-pixel status bar gives 1848.
        return getScreenSize().heightPixels - statusBar;
    }
}
