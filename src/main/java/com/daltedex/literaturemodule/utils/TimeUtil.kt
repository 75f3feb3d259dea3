package com.daltedex.literaturemodule.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Times as the server sends them, "yyyy-MM-dd HH:mm:ss".
 */
object TimeUtil {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /**
     * Milliseconds of time, or -1 when it is empty or not in the pattern.
     */
    @JvmStatic
    fun string2Millis(time: String?): Long {
        if (time.isNullOrEmpty()) {
            return -1
        }
        return try {
            SimpleDateFormat(PATTERN, Locale.getDefault()).parse(time)?.time ?: -1
        } catch (e: ParseException) {
            -1
        }
    }

    /**
     * How long ago time was: "刚刚" under a minute, then minutes, hours or days ago; a time that
     * can't be read gives "".
     */
    @JvmStatic
    fun getTimeSpanByNow(time: String?): String {
        val millis = string2Millis(time)
        if (millis < 0) {
            return ""
        }
        val span = System.currentTimeMillis() - millis
        return when {
            span < MINUTE -> "刚刚"
            span < HOUR -> "${span / MINUTE}分钟前"
            span < DAY -> "${span / HOUR}小时前"
            else -> "${span / DAY}天前"
        }
    }
}
