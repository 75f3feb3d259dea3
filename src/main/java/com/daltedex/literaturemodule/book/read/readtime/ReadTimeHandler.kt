package com.daltedex.literaturemodule.book.read.readtime

import android.os.SystemClock
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.global.SPUtil
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.account.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Counts how long the user has read today. The reader starts the clock when it comes to the
 * front, adds the time up to each page turn, and stops the clock when it leaves the front. The
 * total is kept in SPUtil per calendar day and starts again from 0 on a new day. When the reader
 * leaves the front, the whole seconds read since the last sync go to the server, and its answer
 * (today's reading time) is what the mine tab and the welfare tasks show.
 */
class ReadTimeHandler private constructor() {

    /**
     * When the running stretch of reading started (elapsed time since boot, so a change of the
     * wall clock doesn't change how long was read), or 0 while the reader is not in front.
     */
    private var mMarkTime = 0L

    /**
     * Milliseconds read but not yet sent to the server.
     */
    private var mUnsynced = 0L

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
        syncReadingTime()
    }

    private fun syncReadingTime() {
        val seconds = mUnsynced / 1000L
        if (seconds <= 0) {
            return
        }
        mUnsynced -= seconds * 1000L
        NetHandler.inst.syncReadingTime(seconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d(TAG, "syncReadingTime : seconds=$seconds, response=$it")
                    if (it.resultCode == 2000 && it.result != null) {
                        UserManager.setUserReadTime(it.result.today_reading_time)
                    } else {
                        unsynced(seconds)
                    }
                }, {
                    Log.e(it, "$TAG : syncReadingTime")
                    unsynced(seconds)
                })
    }

    // Seconds the server didn't take are sent with the next stretch.
    @Synchronized
    private fun unsynced(seconds: Long) {
        mUnsynced += seconds * 1000L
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
        mUnsynced += time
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
