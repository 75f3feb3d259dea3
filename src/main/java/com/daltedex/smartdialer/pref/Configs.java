package com.daltedex.smartdialer.pref;

/**
 * The host's server addresses. The system property touchlife.host points them elsewhere (at the
 * server stand-in on this machine).
 */
public class Configs {
    public static final String HTTP_TOUCHLIFE_HOST =
            System.getProperty("touchlife.host", "https://touchlife.service.example");
    /** The news feeds' server (its task pages); the system property feeds.search.host points it elsewhere. */
    public static final String HTTP_FEEDS_SEARCH_HOST =
            System.getProperty("feeds.search.host", "https://search.feeds.example");
}
