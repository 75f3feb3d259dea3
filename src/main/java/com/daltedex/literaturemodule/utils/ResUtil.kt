package com.daltedex.literaturemodule.utils

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.daltedex.literaturemodule.global.App

/**
 * Resources through the application context.
 */
object ResUtil {

    /**
     * Works for drawable, mipmap and colour ids alike, so a theme background can be either.
     */
    @JvmStatic
    fun getDrawable(resId: Int): Drawable? {
        return ContextCompat.getDrawable(App.context, resId)
    }

    @JvmStatic
    fun getColor(resId: Int): Int {
        return ContextCompat.getColor(App.context, resId)
    }

    @JvmStatic
    fun getString(resId: Int, vararg formatArgs: Any?): String {
        return App.context.getString(resId, *formatArgs)
    }
}
