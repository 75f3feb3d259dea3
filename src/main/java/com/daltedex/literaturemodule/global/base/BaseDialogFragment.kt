/*
 * Base for dialog fragments whose subclasses supply a layout, a view setup step and sizes in dp.
 * onCreateView drops the title bar and inflates getLayout, and onViewCreated passes the view to
 * initView. onActivityCreated then runs once the dialog window exists, clearing its padding and
 * background and sizing it.
 */
package com.daltedex.literaturemodule.global.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.daltedex.literaturemodule.utils.DimenUtil

abstract class BaseDialogFragment : DialogFragment() {
    abstract val height: Float
    abstract val marginStartAndEnd: Float

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The title feature has to be requested before content is set on the window, so it is done
        // here, ahead of inflation.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Consume the back key so it does not dismiss the dialog
        dialog.setOnKeyListener { _, i, _ ->
            i == KeyEvent.KEYCODE_BACK
        }
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Subtracts the margin on both sides, so if dp2Px turns 16 dp into 48 px, a 1080 px
            // wide screen gives 1080 − 96 = 984 px.
            val width = resources.displayMetrics.widthPixels - DimenUtil.dp2Px(marginStartAndEnd) * 2
            // When useWrapContent returns true, the height property is ignored.
            val height = if (useWrapContent()) WindowManager.LayoutParams.WRAP_CONTENT else DimenUtil.dp2Px(this.height)
            it.setLayout(width, height)
        }
    }

    open fun useWrapContent() = false

    abstract fun getLayout(): Int

    abstract fun initView(view: View)
}
