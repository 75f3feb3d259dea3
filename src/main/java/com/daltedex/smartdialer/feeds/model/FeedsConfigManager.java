package com.daltedex.smartdialer.feeds.model;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * The news feed's configuration: fetched from the host's server and kept in the preferences.
 */
public class FeedsConfigManager {
    private static final String TAG = "FeedsConfigManager";
    public static final String KEY_CONFIG = "feeds_config_feeds";
    private static final FeedsConfigManager sInstance = new FeedsConfigManager();

    public static FeedsConfigManager getInstance() {
        return sInstance;
    }

    public void tryCacheConfigFromNetwork() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefUtil.setKey(KEY_CONFIG, NetHandler.getInst().fetchFeedsConfig("feeds").optString("config"));
                } catch (Exception e) {
                    TLog.w(TAG, "tryCacheConfigFromNetwork: %s", e);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
