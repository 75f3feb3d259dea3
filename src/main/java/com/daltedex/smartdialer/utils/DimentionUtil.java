package com.daltedex.smartdialer.utils;

import android.util.DisplayMetrics;

import com.daltedex.smartdialer.TPApplication;

/**
 * Sizes in pixels for the app's context: dp values, dimension resources and the screen width.
 */
public class DimentionUtil {

    public static int dp2px(float dp) {
        DisplayMetrics metrics = TPApplication.getAppContext().getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    public static int getDimen(int resId) {
        return TPApplication.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static float getTextSize(int resId) {
        return TPApplication.getAppContext().getResources().getDimension(resId);
    }

    public static int getFullWidth() {
        return TPApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
