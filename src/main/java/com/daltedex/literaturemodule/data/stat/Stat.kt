/*
 * Wraps UsageRecorder. init must run before any record call, and every event is filed under one
 * fixed usage type with the current time added.
 */
package com.daltedex.literaturemodule.data.stat

import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.usage.AbsUsageAssist
import com.daltedex.usage.UsageRecorder

object Stat {
    private val TAG = Stat::class.java.simpleName

    private val USAGE_TYPE = "usage_crazyreader"
    private val TIMESTAMP = "timestamp"

    fun init(assist: AbsUsageAssist) {
        UsageRecorder.initialize(assist)
    }

    fun record(path: String, values: MutableMap<String, Any>) {
        Log.d(TAG, "record : path=$path, values=$values")

        // This writes into the caller's map and overwrites any entry already under the timestamp
        // key.
        values[TIMESTAMP] = System.currentTimeMillis()
        UsageRecorder.record(USAGE_TYPE, path, values)
    }

    fun record(path: String, key: String, value: Any) {
        val values = mutableMapOf<String, Any>()
        values[key] = value
        record(path, values)
    }

    /**
     * Passes true to UsageRecorder.send, which realTimeSend uses for an immediate upload.
     */
    fun realTimeSend() {
        UsageRecorder.send(true)
    }
}
