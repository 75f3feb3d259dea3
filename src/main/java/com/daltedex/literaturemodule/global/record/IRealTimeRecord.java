/*
 * Contract for reporting a path and key with either one string value or a map.
 */
package com.daltedex.literaturemodule.global.record;

import java.util.Map;

/**
 * 实时数据上传接口
 */

public interface IRealTimeRecord {
    void record(String path, String key, String value);
    void record(String path, String key, Map map);
}
