package com.daltedex.smartdialer.feeds.model;

import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * The news feed's configuration: fetched from the host's server and kept in the preferences.
 */
public class FeedsConfigManager {
    public static final String KEY_CONFIG = "feeds_config_feeds";
    private static final FeedsConfigManager sInstance = new FeedsConfigManager();

    public static FeedsConfigManager getInstance() {
        return sInstance;
    }

    public void tryCacheConfigFromNetwork() {
        NetHandler.getInst().cacheFeedsConfig("feeds", KEY_CONFIG);
    }
}
