package com.daltedex.literaturemodule.commercial.util;

/**
 * Ad state shared across screens.
 */
public class AdStatusUtil {
    /**
     * Set once the user has clicked an in-app ad (reading page, shelf or book detail ad).
     */
    public static boolean isClickInAppAd = false;
}
