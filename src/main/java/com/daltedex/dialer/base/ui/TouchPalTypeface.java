package com.daltedex.dialer.base.ui;

import android.graphics.Typeface;

/**
 * The host's typefaces. Its icon font is not shipped: the icon buttons show their words in the
 * default typeface.
 */
public class TouchPalTypeface {
    public static final Typeface ICON1_V6 = Typeface.DEFAULT;
    public static final Typeface ICON2 = Typeface.DEFAULT;
    public static final Typeface ICON3 = Typeface.DEFAULT;
    public static final Typeface ICON4 = Typeface.DEFAULT;
    public static final Typeface ICON2_V6 = Typeface.DEFAULT;
    public static final Typeface ICON3_V6 = Typeface.DEFAULT;
    public static final Typeface ICON4_V6 = Typeface.DEFAULT;
}
