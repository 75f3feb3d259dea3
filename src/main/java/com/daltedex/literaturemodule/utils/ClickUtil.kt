package com.daltedex.literaturemodule.utils

object ClickUtil {
    private var mLastClickTime = 0L

    /**
     * True when the previous accepted click was less than interval ms ago; such a click is
     * dropped and does not restart the window.
     */
    @JvmStatic
    fun isFastClick(interval: Long): Boolean {
        val now = System.currentTimeMillis()
        if (now - mLastClickTime < interval) {
            return true
        }
        mLastClickTime = now
        return false
    }
}
