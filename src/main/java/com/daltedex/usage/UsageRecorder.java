package com.daltedex.usage;

import com.daltedex.base.tplog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues usage records (type, path, values) and sends them with the assist's token. With no
 * usage server to reach, a send hands the queued records to the log and empties the queue; a
 * send without a token asks the assist to renew it and keeps the queue.
 */
public class UsageRecorder {
    private static final String TAG = "UsageRecorder";

    private static AbsUsageAssist sAssist;
    private static final List<Map<String, Object>> sQueue = new ArrayList<>();

    public static void initialize(AbsUsageAssist assist) {
        sAssist = assist;
    }

    public static void record(String type, String path, Map<String, Object> values) {
        Map<String, Object> item = new HashMap<>(values);
        item.put("type", type);
        item.put("path", path);
        synchronized (sQueue) {
            sQueue.add(item);
        }
    }

    public static void send(boolean realTime) {
        if (sAssist == null) {
            return;
        }
        String token = sAssist.getToken();
        if (token == null || token.isEmpty()) {
            sAssist.onTokenInvalid();
            return;
        }
        synchronized (sQueue) {
            for (Map<String, Object> item : sQueue) {
                TLog.i(TAG, "send realTime=[%s] %s", realTime, item);
            }
            sQueue.clear();
        }
    }
}
