package com.daltedex.smartdialer.discovery;

/**
 * The discovery tab's page positions (set when its pages are built) and its log tag.
 */
public class DiscoveryConstant {
    public static final String ChangeDiscoveryTAG = "ChangeDiscovery";

    /** The living page's position in the discovery pager, -1 while it has none. */
    public static int LIVING_POSITION = -1;
    /** The profit centre's position in the discovery pager, -1 while it has none. */
    public static int PROFIT_CENTER = -1;
}
