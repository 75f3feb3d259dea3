package com.daltedex.smartdialer.feeds.lockscreen;

import com.daltedex.smartdialer.usage.StatRecorder;

/**
 * Lock screen statistics, all under one path: a typed record keeps its text in "type", a custom
 * one in "event".
 */
public class LockScreenEventCollector {
    private static final String PATH_LOCKSCREEN = "path_lockscreen";

    public static void recordWithType(String type) {
        StatRecorder.record(PATH_LOCKSCREEN, "type", type);
    }

    public static void customEvent(String event) {
        StatRecorder.record(PATH_LOCKSCREEN, "event", event);
    }
}
