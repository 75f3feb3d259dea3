package com.daltedex.feedsnews.provider;

import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * The news channels: fetched from the host's server and kept in the preferences.
 */
public class ChannelDataManager {
    public static final String KEY_CONFIG = "feeds_config_channel";
    private static final ChannelDataManager sInstance = new ChannelDataManager();

    public static ChannelDataManager getInstance() {
        return sInstance;
    }

    public void tryCacheChannelDataFromNetwork() {
        NetHandler.getInst().cacheFeedsConfig("channel", KEY_CONFIG);
    }
}
