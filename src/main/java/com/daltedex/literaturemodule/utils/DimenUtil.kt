package com.daltedex.literaturemodule.utils

import android.content.res.Resources

/**
 * dp / sp to pixels with the display's density, rounded to the nearest pixel.
 */
class DimenUtil {
    companion object {
        @JvmStatic
        fun dp2Px(dp: Float): Int {
            return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }

        @JvmStatic
        fun dp2Px(dp: Int): Int {
            return dp2Px(dp.toFloat())
        }

        @JvmStatic
        fun sp2px(sp: Float): Int {
            return (sp * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
        }
    }
}
