/*
 * Shows a Snackbar on a view from either a string resource or literal text. The resource overloads
 * resolve the string through the application context and then delegate to the text version.
 */
package com.daltedex.literaturemodule.utils

import android.support.design.widget.Snackbar
import android.view.View
import com.daltedex.literaturemodule.global.App

object SnackbarUtil {

    fun show(view: View, resId: Int, duration: Int) {
        val text = App.context.getString(resId)
        show(view, text, duration)
    }

    fun show(view: View, resId: Int) {
        val text = App.context.getString(resId)
        show(view, text, Snackbar.LENGTH_SHORT)
    }

    @JvmOverloads
    fun show(view: View, text: String, duration: Int = Snackbar.LENGTH_SHORT) {
        Snackbar.make(view, text, duration).show()
    }
}
