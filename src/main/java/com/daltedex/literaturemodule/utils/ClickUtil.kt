package com.daltedex.literaturemodule.utils

import android.os.SystemClock

object ClickUtil {
    private var mLastClickTime = 0L

    /**
     * True when the previous accepted click was less than interval ms ago; such a click is
     * dropped and does not restart the window.
     */
    @JvmStatic
    fun isFastClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - mLastClickTime < interval) {
            return true
        }
        mLastClickTime = now
        return false
    }
}
