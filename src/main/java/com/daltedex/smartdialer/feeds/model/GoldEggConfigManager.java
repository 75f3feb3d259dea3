package com.daltedex.smartdialer.feeds.model;

import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * The fortune wheel's (gold egg) configuration: fetched from the host's server and kept in the preferences.
 */
public class GoldEggConfigManager {
    public static final String KEY_CONFIG = "feeds_config_gold_egg";
    private static final GoldEggConfigManager sInstance = new GoldEggConfigManager();

    public static GoldEggConfigManager getInstance() {
        return sInstance;
    }

    public void tryCacheConfigFromNetwork() {
        NetHandler.getInst().cacheFeedsConfig("gold_egg", KEY_CONFIG);
    }
}
