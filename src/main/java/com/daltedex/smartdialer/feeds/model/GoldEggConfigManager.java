package com.daltedex.smartdialer.feeds.model;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * The fortune wheel's (gold egg) configuration: fetched from the host's server and kept in the preferences.
 */
public class GoldEggConfigManager {
    private static final String TAG = "GoldEggConfigManager";
    public static final String KEY_CONFIG = "feeds_config_gold_egg";
    private static final GoldEggConfigManager sInstance = new GoldEggConfigManager();

    public static GoldEggConfigManager getInstance() {
        return sInstance;
    }

    public void tryCacheConfigFromNetwork() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefUtil.setKey(KEY_CONFIG, NetHandler.getInst().fetchFeedsConfig("gold_egg").optString("config"));
                } catch (Exception e) {
                    TLog.w(TAG, "tryCacheConfigFromNetwork: %s", e);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
