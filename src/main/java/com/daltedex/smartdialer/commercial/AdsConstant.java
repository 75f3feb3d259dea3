package com.daltedex.smartdialer.commercial;

/**
 * The host's ad slots (tu) that its startup and splash ads use.
 */
public class AdsConstant {
    /** The startup ad, shown by StartupCommercialActivity. */
    public static final int TYPE_STARTUP_ADS = 1;
    /** The splash shown when the app comes back from the background. */
    public static final int TYPE_SWITCH_SPLASH = 2;
    /** Red-packet slots: the news list, lock screen list and headline pages. */
    public static final int TYPE_NEWS_LIST_ADS = 11;
    public static final int TYPE_LOCKSCREEN_LIST_ADS = 12;
    public static final int TYPE_HEADLINE_ATTEND_ADS = 13;
    /** Red-packet slots: the wallet, landing page and living tab. */
    public static final int TYPE_WALLET_ADS = 21;
    public static final int TYPE_LANDINGPAGE_ADS = 22;
    public static final int TYPE_LIVING_RED_PACKET = 23;
}
