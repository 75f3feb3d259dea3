package com.daltedex.literaturemodule.book.read.readtime

import android.os.SystemClock
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.log.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts how long the user has read today. The reader starts the clock when it comes to the
 * front, adds the time up to each page turn, and stops the clock when it leaves the front. The
 * total is kept in SPUtil per calendar day and starts again from 0 on a new day.
 */
class ReadTimeHandler private constructor() {

    /**
     * When the running stretch of reading started (elapsed time since boot, so a change of the
     * wall clock doesn't change how long was read), or 0 while the reader is not in front.
     */
    private var mMarkTime = 0L

    /**
     * Today's reading time in minutes, including the running stretch.
     */
    fun getCurrentReadTime(): Long {
        var total = todayTotal()
        if (mMarkTime > 0) {
            total += SystemClock.elapsedRealtime() - mMarkTime
        }
        return total / 60_000L
    }

    @Synchronized
    fun doTimeStart() {
        mMarkTime = SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun recordPageTime() {
        if (mMarkTime <= 0) {
            return
        }
        val now = SystemClock.elapsedRealtime()
        addTime(now - mMarkTime)
        mMarkTime = now
    }

    @Synchronized
    fun timeEnd() {
        if (mMarkTime <= 0) {
            return
        }
        addTime(SystemClock.elapsedRealtime() - mMarkTime)
        mMarkTime = 0
    }

    @Synchronized
    fun resetReadTime() {
        SPUtil.inst!!.putString(KEY_READ_DAY, today())
        SPUtil.inst!!.putLong(KEY_READ_TIME, 0L)
        if (mMarkTime > 0) {
            mMarkTime = SystemClock.elapsedRealtime()
        }
    }

    private fun addTime(time: Long) {
        if (time <= 0) {
            return
        }
        val total = todayTotal() + time
        SPUtil.inst!!.putString(KEY_READ_DAY, today())
        SPUtil.inst!!.putLong(KEY_READ_TIME, total)
        Log.d(TAG, "addTime : time=$time, total=$total")
    }

    /**
     * The stored total in milliseconds, or 0 when it was stored on another day.
     */
    private fun todayTotal(): Long {
        if (today() != SPUtil.inst!!.getString(KEY_READ_DAY, "")) {
            return 0L
        }
        return SPUtil.inst!!.getLong(KEY_READ_TIME, 0L)
    }

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    companion object {
        private const val TAG = "ReadTimeHandler"
        private const val KEY_READ_TIME = "read_time_today"
        private const val KEY_READ_DAY = "read_time_day"

        val instance: ReadTimeHandler by lazy { ReadTimeHandler() }

        fun getCurrentReadTime(): Long = instance.getCurrentReadTime()

        fun doTimeStart() = instance.doTimeStart()

        fun recordPageTime() = instance.recordPageTime()

        fun timeEnd() = instance.timeEnd()

        fun resetReadTime() = instance.resetReadTime()
    }
}
