package com.daltedex.smartdialer.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import com.daltedex.smartdialer.TPApplication;

/**
 * Sizes in pixels, read from the app's dimension resources or the screen.
 */
public class DimentionUtil {

    private static Resources res() {
        return TPApplication.getAppContext().getResources();
    }

    /** A dimension resource in whole pixels. */
    public static int getDimen(int dimenRes) {
        return res().getDimensionPixelSize(dimenRes);
    }

    /** A text-size dimension resource in whole pixels, for setTextSize(COMPLEX_UNIT_PX, ...). */
    public static int getTextSize(int dimenRes) {
        return res().getDimensionPixelSize(dimenRes);
    }

    /** The screen's width in pixels. */
    public static int getFullWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res().getDisplayMetrics());
    }
}
