package com.daltedex.feedsnews.provider;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * The news module's configuration: fetched from the host's server and kept in the preferences.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    public static final String KEY_CONFIG = "feeds_config_news";
    private static final ConfigManager sInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public void tryCacheConfigFromNetwork() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefUtil.setKey(KEY_CONFIG, NetHandler.getInst().fetchFeedsConfig("news").optString("config"));
                } catch (Exception e) {
                    TLog.w(TAG, "tryCacheConfigFromNetwork: %s", e);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
