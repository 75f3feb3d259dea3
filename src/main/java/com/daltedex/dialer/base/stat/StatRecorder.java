package com.daltedex.dialer.base.stat;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's usage statistics: each record goes to the usage recorder's queue under the host's
 * usage type.
 */
public class StatRecorder {
    private static final String USAGE_TYPE = "usage_dialer";

    public static void record(String path, Map<String, Object> values) {
        UsageRecorder.record(USAGE_TYPE, path, values);
    }

    public static void record(String path, String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        record(path, values);
    }
}
