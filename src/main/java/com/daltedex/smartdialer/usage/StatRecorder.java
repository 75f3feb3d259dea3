package com.daltedex.smartdialer.usage;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The smartdialer side's usage statistics: each record goes to the usage recorder's queue under
 * the host's usage type; realTimeSend sends the queue now.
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

    /**
     * One event under the path, kept in the "event" field as the other callers do.
     */
    public static void recordEvent(String path, String event) {
        record(path, "event", event);
    }

    public static void realTimeSend() {
        UsageRecorder.send(true);
    }
}
