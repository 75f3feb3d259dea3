package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;

/**
 * Logs the moments the start-up passes (name and time).
 */
public class PerformanceMonitor {
    public static void recordTimestamp(String name, long timeMillis) {
        TLog.i("PerformanceMonitor", "%s at %d", name, timeMillis);
    }
}
