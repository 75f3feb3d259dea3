package com.daltedex.smartdialer;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a trace event at once: it is recorded and the usage queue is sent right away. Also
 * reached by reflection from the literature module's RealTimeRecord (no-argument constructor,
 * both upLoadData methods declared here).
 */
public class RealTimeDataUpload {
    private static final String USAGE_TYPE = "usage_realtime";
    private static final RealTimeDataUpload INST = new RealTimeDataUpload();

    public static RealTimeDataUpload getInst() {
        return INST;
    }

    public void upLoadData(String path, Map map) {
        UsageRecorder.record(USAGE_TYPE, path, new HashMap<String, Object>(map));
        UsageRecorder.send(true);
    }

    public void upLoadData(String path, String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        upLoadData(path, map);
    }
}
