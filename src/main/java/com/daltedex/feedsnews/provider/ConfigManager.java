package com.daltedex.feedsnews.provider;

import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * The news module's configuration: fetched from the host's server and kept in the preferences.
 */
public class ConfigManager {
    public static final String KEY_CONFIG = "feeds_config_news";
    private static final ConfigManager sInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public void tryCacheConfigFromNetwork() {
        NetHandler.getInst().cacheFeedsConfig("news", KEY_CONFIG);
    }
}
