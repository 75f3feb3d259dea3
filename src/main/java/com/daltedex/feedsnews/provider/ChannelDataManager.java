package com.daltedex.feedsnews.provider;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.NetHandler;

/**
 * The news channels: fetched from the host's server and kept in the preferences.
 */
public class ChannelDataManager {
    private static final String TAG = "ChannelDataManager";
    public static final String KEY_CONFIG = "feeds_config_channel";
    private static final ChannelDataManager sInstance = new ChannelDataManager();

    public static ChannelDataManager getInstance() {
        return sInstance;
    }

    public void tryCacheChannelDataFromNetwork() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PrefUtil.setKey(KEY_CONFIG, NetHandler.getInst().fetchFeedsConfig("channel").optString("config"));
                } catch (Exception e) {
                    TLog.w(TAG, "tryCacheChannelDataFromNetwork: %s", e);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }
}
