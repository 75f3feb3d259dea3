package com.daltedex.smartdialer.commercial;

/**
 * The host's ad slots (tu) that its startup and splash ads use.
 */
public class AdsConstant {
    /** The startup ad, shown by StartupCommercialActivity. */
    public static final int TYPE_STARTUP_ADS = 1;
    /** The splash shown when the app comes back from the background. */
    public static final int TYPE_SWITCH_SPLASH = 2;
}
