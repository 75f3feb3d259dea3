package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The intervals of the news pushes, as the in-app message service configures them: each key of
 * the configuration is kept under "news_push_interval_" plus the key.
 */
public class IntervalUtil {
    public static final String PREF_PREFIX = "news_push_interval_";

    public static void parseConfig(JSONObject config) {
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = config.opt(key);
            if (value instanceof Number) {
                PrefUtil.setKey(PREF_PREFIX + key, ((Number) value).longValue());
            } else if (value != null) {
                PrefUtil.setKey(PREF_PREFIX + key, String.valueOf(value));
            }
        }
    }

    /** An interval kept by parseConfig, else the default. */
    public static long getInterval(String key, long def) {
        return PrefUtil.getKeyLong(PREF_PREFIX + key, def);
    }
}
